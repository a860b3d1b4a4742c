/*
 * Gives Moxy a new WelcomeViewState on each getViewState call, providing the presenter with its
 * command-recording view state.
 */
package com.valmelia.booking.lib.ui.activities.splash;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class WelcomeViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new WelcomeViewState();
    }
}
