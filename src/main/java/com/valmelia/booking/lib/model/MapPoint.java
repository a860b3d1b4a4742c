package com.valmelia.booking.lib.model;

import java.io.Serializable;

/**
 * A vehicle position on the map with its heading in degrees (null when unknown).
 */
public class MapPoint implements Serializable {

    private static final long serialVersionUID = 1L;

    private final double latitude;

    private final double longitude;

    private final Double heading;

    public MapPoint(double latitude, double longitude, Double heading) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.heading = heading;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Double getHeading() {
        return heading;
    }
}
