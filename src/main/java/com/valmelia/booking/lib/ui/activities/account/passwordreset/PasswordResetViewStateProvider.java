package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import e.a.a.g_2;
import e.a.a.k;
import e.a.a.l.a;

/**
 * Each call returns a new BusinessResetViewState, not the PasswordResetViewState of this package.
 */
public class PasswordResetViewStateProvider extends k {
    @Override
    public a<? extends g_2> getViewState() {
        return new BusinessResetViewState();
    }
}
