/*
 * Supplies the Moxy view state for the main screen and builds a new MainViewState on every
 * getViewState call.
 */
package com.valmelia.booking.lib.ui.activities.main;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class MainViewStateProvider extends com.arellomobile.mvp.ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new MainViewState();
    }
}
