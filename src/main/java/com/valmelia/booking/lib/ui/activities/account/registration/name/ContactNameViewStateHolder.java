/*
 * Creates a new ContactNameViewState on every getViewState call, giving Moxy a fresh command queue
 * for the name view.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.name;

import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ContactNameViewStateHolder extends ViewStateProvider {

    @Override
    public MvpViewState<? extends com.arellomobile.mvp.MvpView> getViewState() {
        return new ContactNameViewState();
    }
}
