/*
 * Wraps ConfirmBookingPresenter.correctAliasesStatic as a raw RxJava Func1. Each call casts the
 * item to Booking, processes it with the held presenter, and passes the same instance on.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import com.valmelia.booking.lib.model.Booking;

import rx.functions.Func1;

public final class CorrectAliasesFunc implements Func1 {

    public final ConfirmBookingPresenter presenter;

    public CorrectAliasesFunc(ConfirmBookingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object call(Object object) {
        Booking booking = (Booking) object;
        ConfirmBookingPresenter.correctAliasesStatic(presenter, booking);
        return booking;
    }
}
