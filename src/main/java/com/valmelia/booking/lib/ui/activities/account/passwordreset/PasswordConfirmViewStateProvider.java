package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import e.a.a.g_2;
import e.a.a.k;
import e.a.a.l.a;

/**
 * Returns a new PasswordConfirmViewState on each call.
 */
public class PasswordConfirmViewStateProvider extends k {

    public a<? extends g_2> getViewState() {
        return new PasswordConfirmViewState();
    }
}
