/*
 * A stateless Rx two-argument function that writes a Long booking id onto a Booking through
 * JobPresenter.applyBookingId and then returns that same Booking.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.fragment;

import com.valmelia.booking.lib.model.Booking;

import rx.functions.Func2;

public final class BookingSaveAction implements Func2 {

    public static final BookingSaveAction INSTANCE = new BookingSaveAction();

    private BookingSaveAction() {
    }

    @Override
    public final Object call(Object o, Object o2) {
        // The arguments come untyped, so the id must be first and the Booking second, or these
        // casts throw ClassCastException.
        Long l = (Long) o;
        Booking booking = (Booking) o2;
        JobPresenter.applyBookingId(l, booking);
        return booking;
    }
}
