/*
 * Map step in BookingSource.loadBooking. Each call hands the booking to correctAddressIdsFor,
 * which corrects address IDs only while the source's flag is set, and returns that same booking.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import com.valmelia.booking.lib.model.Booking;

import rx.functions.Func1;

public final class CorrectAddressIdsFunc implements Func1 {
    public final BookingSource source;

    public CorrectAddressIdsFunc(BookingSource source) {
        this.source = source;
    }

    @Override
    public final Object call(Object object) {
        Booking booking = (Booking) object;
        BookingSource.correctAddressIdsFor(this.source, booking);
        return booking;
    }
}
