package com.valmelia.booking.lib.services.geosearch.place;

/**
 * A search for places by text, optionally near a point (latitude and longitude may be null).
 */
public class SearchPlaceRequest {

    private final String query;

    private final Double latitude;

    private final Double longitude;

    public SearchPlaceRequest(String query, Double latitude, Double longitude) {
        this.query = query;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getQuery() {
        return query;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
