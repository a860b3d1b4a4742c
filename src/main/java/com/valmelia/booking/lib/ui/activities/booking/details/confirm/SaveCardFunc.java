/*
 * Wraps ConfirmBookingPresenter.saveCard as an RxJava Func1. Each call casts the item to Booking,
 * runs saveCard with the held presenter, and returns the same booking for the next step.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import com.valmelia.booking.lib.model.Booking;

import rx.functions.Func1;

public final class SaveCardFunc implements Func1 {

    public final ConfirmBookingPresenter presenter;

    public SaveCardFunc(ConfirmBookingPresenter presenter) { this.presenter = presenter; }

    @Override
    public final Object call(Object object) {
        Booking booking = (Booking) object;
        ConfirmBookingPresenter.saveCard(presenter, booking);
        return booking;
    }
}
