/*
 * Gives the MVP library a new BusinessResetViewState on each getViewState call, typed as a generic
 * MvpViewState.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class PasswordResetViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new BusinessResetViewState();
    }
}
