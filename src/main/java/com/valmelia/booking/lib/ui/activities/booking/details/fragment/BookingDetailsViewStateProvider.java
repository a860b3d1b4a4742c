package com.valmelia.booking.lib.ui.activities.booking.details.fragment;

import e.a.a.g_2;
import e.a.a.l.a;

public class BookingDetailsViewStateProvider extends e.a.a.k {

    /**
     * Each call returns a new BookingDetailsViewState, never a shared instance.
     */
    @Override
    public a<? extends g_2> getViewState() {
        return new BookingDetailsViewState();
    }
}
