/*
 * Wraps ConfirmBookingPresenter.copyReceiptIdStatic as an RxJava Func1. Each call casts the item
 * to Booking, runs the step with the held presenter, and returns that same booking.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import com.valmelia.booking.lib.model.Booking;

import rx.functions.Func1;

public final class CopyReceiptIdFunc implements Func1 {
    public final ConfirmBookingPresenter presenter;
    public CopyReceiptIdFunc(ConfirmBookingPresenter presenter) { this.presenter = presenter; }

    @Override
    public final Object call(Object object) {
        Booking booking = (Booking) object;
        ConfirmBookingPresenter.copyReceiptIdStatic(presenter, booking);
        return booking;
    }

}
