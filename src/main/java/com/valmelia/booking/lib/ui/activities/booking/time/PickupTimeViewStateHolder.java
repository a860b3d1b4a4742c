package com.valmelia.booking.lib.ui.activities.booking.time;

import e.a.a.g_2;
import e.a.a.l.a;

/**
 * Supplies a new PickupTimeViewState on every call.
 */
public class PickupTimeViewStateHolder extends e.a.a.k {
    @Override
    public a<? extends g_2> getViewState() {
        return new PickupTimeViewState();
    }
}
