/*
 * Supplies a new PushSwitchAccountViewState on each getViewState call and keeps no instance
 * itself.
 */
package com.valmelia.booking.lib.ui.activities.push;

import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class PushSwitchAccountViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends com.arellomobile.mvp.MvpView> getViewState() {
        return new PushSwitchAccountViewState();
    }
}
