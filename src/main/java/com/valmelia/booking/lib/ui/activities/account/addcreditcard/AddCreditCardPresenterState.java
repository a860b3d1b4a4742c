package com.valmelia.booking.lib.ui.activities.account.addcreditcard;

import e.a.a.g_2;
import e.a.a.k;
import e.a.a.l.a;

public class AddCreditCardPresenterState extends k {
    @Override
    public a<? extends g_2> getViewState() {
        // Each call builds a new AddCreditCardViewState, which serves AddCreditCardResultView.
        return new AddCreditCardViewState();
    }
}
