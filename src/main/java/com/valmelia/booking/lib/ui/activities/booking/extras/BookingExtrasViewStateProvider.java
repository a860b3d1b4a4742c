package com.valmelia.booking.lib.ui.activities.booking.extras;

import e.a.a.l.a;

public class BookingExtrasViewStateProvider extends e.a.a.k {

    @Override
    public a<? extends e.a.a.g_2> getViewState() {
        return new BookingExtrasViewState();
    }
}
