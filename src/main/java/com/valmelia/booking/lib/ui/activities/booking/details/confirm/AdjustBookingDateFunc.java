/*
 * Adapts ConfirmBookingPresenter.adjustBookingDate to an RxJava Func1. Each call casts the item to
 * Booking, passes it with the held presenter, and returns that same booking instance.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import com.valmelia.booking.lib.model.Booking;

import rx.functions.Func1;

public final class AdjustBookingDateFunc implements Func1 {
    public final ConfirmBookingPresenter presenter;
    public AdjustBookingDateFunc(ConfirmBookingPresenter presenter) { this.presenter = presenter; }

    @Override
    public final Object call(Object object) {
        Booking booking = (Booking) object;
        ConfirmBookingPresenter.adjustBookingDate(presenter, booking);
        return booking;
    }
}
