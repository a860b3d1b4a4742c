package com.valmelia.booking.lib.ui.activities.bookinglist;

import e.a.a.g_2;
import e.a.a.k;
import e.a.a.l.a;

/**
 * Returns a new BookingListViewState on each call, never a shared one.
 */
public class BookingListViewStateProvider extends k{
    @Override
    public a<? extends g_2> getViewState() {
        return new BookingListViewState();
    }
}
