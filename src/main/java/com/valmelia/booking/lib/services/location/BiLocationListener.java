package com.valmelia.booking.lib.services.location;

import android.location.Location;

/**
 * Gets each new location together with the one before it.
 */
public interface BiLocationListener {

    /**
     * @param previousLocation the location known before this update; null for the first one
     */
    void onLocationChanged(Location previousLocation, Location newLocation);
}
