/*
 * Returns a new PasswordConfirmViewState on every getViewState call, so no view-state instance is
 * shared between callers.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class PasswordConfirmViewStateProvider extends ViewStateProvider {

    public MvpViewState<? extends MvpView> getViewState() {
        return new PasswordConfirmViewState();
    }
}
