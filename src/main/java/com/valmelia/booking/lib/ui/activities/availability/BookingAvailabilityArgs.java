/*
 * Bundles a GeoPoint, a BookingService and an enabled flag into one object; the constructor stores
 * each in a final field and the getters only read them back.
 */
package com.valmelia.booking.lib.ui.activities.availability;

import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.GeoPoint;

public class BookingAvailabilityArgs {

    private final GeoPoint helper;
    private final BookingService service;
    private final boolean enabled;

    public BookingAvailabilityArgs(GeoPoint helper, BookingService service, boolean enabled) {
        this.service = service;
        this.helper = helper;
        this.enabled = enabled;
    }

    public BookingService getService() {
        return service;
    }

    public GeoPoint getHelper() {
        return helper;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
