package com.valmelia.booking.lib.ui.activities.booking.address.correction;

import e.a.a.g_2;
import e.a.a.k;
import e.a.a.l.a;

/**
 * Hands out a new AddressCorrectionViewState on every call.
 */
public class AddressCorrectionViewStateProvider extends k {
    @Override
    public a<? extends g_2> getViewState() {
        return new AddressCorrectionViewState();
    }
}
