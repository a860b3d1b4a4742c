/*
 * Returns a new PasswordResetViewState for every getViewState call, giving each caller its own
 * instance.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class RemindPasswordViewStateProvider extends ViewStateProvider {

    public MvpViewState<? extends MvpView> getViewState() {
        return new PasswordResetViewState();
    }
}
