/*
 * Gives the MVP library a fresh NewPasswordViewState each time it asks. This is how
 * NewPasswordPresenter's getViewState calls reach NewPasswordFragment.
 */
package com.valmelia.booking.lib.ui.activities.profile.newpassword;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class NewPasswordViewStateProvider extends ViewStateProvider {

    /**
     * {@inheritDoc}
     */
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new NewPasswordViewState();
    }
}
