package com.valmelia.booking.lib.decorators.booking;

import com.valmelia.booking.lib.exception.BookingException;

/**
 * A check that must pass before a booking is created or sent.
 */
public interface BookingPolicy {
    void check() throws BookingException;
}
