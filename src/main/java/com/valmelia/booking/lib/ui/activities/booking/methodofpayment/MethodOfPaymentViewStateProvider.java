package com.valmelia.booking.lib.ui.activities.booking.methodofpayment;

import e.a.a.g_2;
import e.a.a.l.a;

/**
 * Supplies a new MethodOfPaymentViewState each time it is asked.
 */
public class MethodOfPaymentViewStateProvider extends e.a.a.k {
    @Override
    public a<? extends g_2> getViewState() {
        return new MethodOfPaymentViewState();
    }
}
