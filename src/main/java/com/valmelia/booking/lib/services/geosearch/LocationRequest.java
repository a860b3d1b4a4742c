package com.valmelia.booking.lib.services.geosearch;

/**
 * A search near a point. Requests are told apart by identity, so a newer request at the same
 * point is a different request. A subclass may leave the point out (null coordinates).
 */
public class LocationRequest {

    private final Double latitude;

    private final Double longitude;

    public LocationRequest(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
