/*
 * Immutable pairing of a BookingService with a ResponseTimeRange, fixed at construction with no
 * null checks on either argument.
 */
package com.valmelia.booking.lib.model;

public class BookingServiceRange {

    private final BookingService service;
    private final ResponseTimeRange range;

    public BookingServiceRange(BookingService service,
                               ResponseTimeRange range) {
        this.service = service;
        this.range = range;
    }

    public BookingService getService() {
        return service;
    }

    public ResponseTimeRange getRange() {
        return range;
    }
}
