package com.valmelia.booking.lib.ui.activities.booking.map;

import com.valmelia.booking.lib.model.Booking;

/**
 * Told when CreateBookingService has made the new booking the pickup screen works on.
 */
public interface OnBookingCreateListener {
    void onBookingCreated(Booking booking);
}
