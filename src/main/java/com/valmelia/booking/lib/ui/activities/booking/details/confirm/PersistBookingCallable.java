/*
 * Defers presenter.persistBooking for one fixed booking until call() runs, then returns that
 * booking. The save therefore happens on whichever thread invokes call(), not where this object is
 * built.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import com.valmelia.booking.lib.model.Booking;

import java.util.concurrent.Callable;

public final class PersistBookingCallable implements Callable {
    public final ConfirmBookingPresenter presenter;
    public final Booking booking;
    public PersistBookingCallable(ConfirmBookingPresenter presenter, Booking booking) {
        this.presenter = presenter;
        this.booking = booking;
    }

    @Override
    public final Object call() {
        presenter.persistBooking(booking);
        return booking;
    }
}
