package com.valmelia.booking.lib.exception;

/**
 * Data a new booking needs is missing locally. The mask tells what to load: 1 services, 2 booking
 * settings (payments), 4 reference types.
 */
public class DataNotConsistenceForBookingCreationException extends BookingException {

    private int mask;

    public void noServices() {
        mask |= 1;
    }

    public void noPayments() {
        mask |= 2;
    }

    public void noReferences() {
        mask |= 4;
    }

    public int getMask() {
        return mask;
    }
}
