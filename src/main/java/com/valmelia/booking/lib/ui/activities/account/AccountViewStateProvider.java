package com.valmelia.booking.lib.ui.activities.account;

import e.a.a.k;
import e.a.a.l.a;

public class AccountViewStateProvider extends k {

    /**
     * Each call builds a new ResendCodeViewState instance.
     */
    @Override
    public a<? extends e.a.a.g_2> getViewState() {
        return new ResendCodeViewState();
    }
}
