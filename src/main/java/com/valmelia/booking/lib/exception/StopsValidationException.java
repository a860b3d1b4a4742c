package com.valmelia.booking.lib.exception;

import com.valmelia.booking.lib.model.BookingStop;

import java.util.Set;

/**
 * Stops that fail validation; the offending stops are kept for highlighting.
 */
public class StopsValidationException extends ValidationException {

    private final Set<BookingStop> duplicates;

    public StopsValidationException(int code, Set<BookingStop> duplicates) {
        this.duplicates = duplicates;
        codes.add(code);
    }

    public Set<BookingStop> getDuplicates() {
        return duplicates;
    }
}
