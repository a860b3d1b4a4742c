/*
 * Wraps ConfirmBookingPresenter.clearCreditCard as an RxJava Func1. Each call casts the item to
 * Booking, applies clearCreditCard with the held presenter, and returns that same booking.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import com.valmelia.booking.lib.model.Booking;

import rx.functions.Func1;

public final class ClearCreditCardFunc implements Func1 {
    public final ConfirmBookingPresenter presenter;
    public ClearCreditCardFunc(ConfirmBookingPresenter presenter) { this.presenter = presenter; }

    @Override
    public final Object call(Object object) {
        Booking booking = (Booking) object;
        ConfirmBookingPresenter.clearCreditCard(presenter, booking);
        return booking;
    }
}
