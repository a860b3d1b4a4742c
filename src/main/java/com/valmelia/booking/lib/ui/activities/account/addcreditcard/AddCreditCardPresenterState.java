/*
 * Supplies the view state for its presenter: each getViewState call builds a new
 * AddCreditCardViewState, which records and forwards result-view commands.
 */
package com.valmelia.booking.lib.ui.activities.account.addcreditcard;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class AddCreditCardPresenterState extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new AddCreditCardViewState();
    }
}
