package com.valmelia.booking.lib.ui.activities.account.addcreditcard;

import e.a.a.g_2;
import e.a.a.k;
import e.a.a.l.a;

/**
 * Supplies AddCreditCardViewDispatch as the view state for this screen.
 */
public class AddCreditCardViewStateProvider extends k {
    @Override
    public a<? extends g_2> getViewState() {
        return new AddCreditCardViewDispatch();
    }
}
