package com.valmelia.booking.lib.services.location;

import android.location.Location;

import com.google.android.gms.location.LocationListener;

/**
 * Source of the device location.
 */
public interface ILocationHelper {

    /**
     * The last known location; null while none is known.
     */
    Location getCurrentLocation();

    void registerBiLocationUpdateListener(BiLocationListener locationListener);

    void registerLocationUpdateListener(LocationListener locationListener);

    void start();

    void stop();

    void unregisterBiLocationUpdateListener(BiLocationListener locationListener);

    void unregisterLocationUpdateListener(LocationListener locationListener);

    void unregisterUpdateListener();
}
