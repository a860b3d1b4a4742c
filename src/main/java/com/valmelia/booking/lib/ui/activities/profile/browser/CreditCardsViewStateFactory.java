package com.valmelia.booking.lib.ui.activities.profile.browser;

import e.a.a.g_2;
import e.a.a.k;
import e.a.a.l.a;

/**
 * Returns a new CreditCardsViewState on every call; nothing is cached.
 */
public class CreditCardsViewStateFactory extends k {
    @Override
    public a<? extends g_2> getViewState() {
        return new CreditCardsViewState();
    }
}
