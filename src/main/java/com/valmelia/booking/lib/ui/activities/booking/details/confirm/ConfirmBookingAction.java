/*
 * Rx map function that casts its input to Booking, runs the presenter's client-id correction on it
 * and passes the same booking downstream; input of any other type throws ClassCastException.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import com.valmelia.booking.lib.model.Booking;

import rx.functions.Func1;

public final class ConfirmBookingAction implements Func1 {
    public final ConfirmBookingPresenter presenter;

    public ConfirmBookingAction(ConfirmBookingPresenter confirmBookingPresenter) {
        this.presenter = confirmBookingPresenter;
    }

    @Override
    public final Object call(Object input) {
        Booking booking = (Booking) input;
        ConfirmBookingPresenter.correctClientIdsStatic(this.presenter, booking);
        return booking;
    }
}
