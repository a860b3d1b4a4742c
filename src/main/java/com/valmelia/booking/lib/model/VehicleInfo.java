package com.valmelia.booking.lib.model;

import com.google.gson.annotations.SerializedName;

/**
 * A vehicle shown on the pickup map: where it is, where it heads and its icon.
 */
public class VehicleInfo {

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("heading")
    private Double heading;

    @SerializedName("icon")
    private VehicleTypeIcon icon;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Double getHeading() {
        return heading;
    }

    public VehicleTypeIcon getIcon() {
        return icon;
    }
}
