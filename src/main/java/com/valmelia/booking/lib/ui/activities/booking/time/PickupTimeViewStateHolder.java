/*
 * Gives the MVP library a new PickupTimeViewState on each getViewState call, for relaying
 * presenter commands.
 */
package com.valmelia.booking.lib.ui.activities.booking.time;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class PickupTimeViewStateHolder extends com.arellomobile.mvp.ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PickupTimeViewState();
    }
}
