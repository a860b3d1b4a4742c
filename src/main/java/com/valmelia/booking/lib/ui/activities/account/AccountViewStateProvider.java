/*
 * Supplies a new ResendCodeViewState each time Moxy asks this provider for a view state.
 */
package com.valmelia.booking.lib.ui.activities.account;

import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class AccountViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends com.arellomobile.mvp.MvpView> getViewState() {
        return new ResendCodeViewState();
    }
}
