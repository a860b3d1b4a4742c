package com.valmelia.booking.lib.services.geosearch.place;

import com.valmelia.booking.lib.services.geosearch.LocationRequest;

/**
 * A search for places by text, optionally near a point (latitude and longitude may be null).
 */
public class SearchPlaceRequest extends LocationRequest {

    private final String query;

    public SearchPlaceRequest(String query, Double latitude, Double longitude) {
        super(latitude, longitude);
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
