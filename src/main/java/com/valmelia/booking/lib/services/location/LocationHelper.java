package com.valmelia.booking.lib.services.location;

import android.location.Location;

public class LocationHelper {

    /**
     * The distance between the two locations in metres.
     */
    public static float distance(Location first, Location second) {
        return first.distanceTo(second);
    }
}
