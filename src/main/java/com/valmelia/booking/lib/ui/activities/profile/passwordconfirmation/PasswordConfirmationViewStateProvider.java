/*
 * Gives the MVP library a new PasswordConfirmationViewState on each request. This routes
 * PasswordConfirmationPresenter's getViewState calls to the fragment.
 */
package com.valmelia.booking.lib.ui.activities.profile.passwordconfirmation;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class PasswordConfirmationViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PasswordConfirmationViewState();
    }

}
