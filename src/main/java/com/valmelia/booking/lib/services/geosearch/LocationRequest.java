package com.valmelia.booking.lib.services.geosearch;

/**
 * A search for places near a point. Requests are told apart by identity, so a newer request at
 * the same point is a different request.
 */
public class LocationRequest {

    private final double latitude;

    private final double longitude;

    public LocationRequest(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
