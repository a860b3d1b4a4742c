package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import e.a.a.g_2;
import e.a.a.k;
import e.a.a.l.a;

public class RemindPasswordViewStateProvider extends k {

    /**
     * Returns a new PasswordResetViewState on each call.
     */
    public a<? extends g_2> getViewState() {
        return new PasswordResetViewState();
    }
}
