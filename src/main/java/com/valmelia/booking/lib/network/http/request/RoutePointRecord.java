/*
 * Latitude and longitude pair, sent as lat and lng, that is Serializable and defines equals and
 * hashCode over both coordinates so it can serve as a key in hash-based collections.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoutePointRecord implements Serializable {
    @SerializedName("lat")
    public Double lat;

    @SerializedName("lng")
    public Double lng;

    public RoutePointRecord() {
    }

    public RoutePointRecord(Double lat, Double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // RoutePointRecord.
        if (o == null || getClass() != o.getClass()) return false;

        RoutePointRecord that = (RoutePointRecord) o;

        if (!lat.equals(that.lat)) return false;
        return lng.equals(that.lng);

    }

    @Override
    public int hashCode() {
        // Combines the two hashes as 31 * h(lat) + h(lng), counting a null coordinate as 0; e.g.
        // both coordinates null give 0.
        int result = lat != null ? lat.hashCode() : 0;
        result = 31 * result + (lng != null ? lng.hashCode() : 0);
        return result;
    }
}
