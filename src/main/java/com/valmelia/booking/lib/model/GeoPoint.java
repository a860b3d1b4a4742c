/*
 * Latitude and longitude pair read from JSON keys "lat" and "lng", written to and read from a
 * Parcel as two doubles in that order. equals is not overridden, so coordinate comparison goes
 * through isSamePoint or getKey.
 */
package com.valmelia.booking.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GeoPoint implements Parcelable {

    @SerializedName("lat")
    private double latitude;

    @SerializedName("lng")
    private double longitude;

    public GeoPoint() {
    }

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Uses exact double comparison, so 0.1 + 0.2 and 0.3 count as different points. NaN never
     * matches, and a null argument gives false.
     */
    public boolean isSamePoint(GeoPoint other) {
        return other != null && latitude == other.latitude && longitude == other.longitude;
    }

    /**
     * Equal for points at the same coordinates.
     */
    public String getKey() {
        // Built from Double's string form; for example, (52.5, 13.4) gives "52.5,13.4". It can
        // disagree with isSamePoint: 0.0 and -0.0 give different keys though == treats them as
        // equal, while NaN coordinates give equal keys.
        return latitude + "," + longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in the same order as the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public GeoPoint(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Creator<GeoPoint> CREATOR = new Creator<GeoPoint>() {
        @Override
        public GeoPoint createFromParcel(Parcel source) {
            return new GeoPoint(source);
        }

        @Override
        public GeoPoint[] newArray(int size) {
            return new GeoPoint[size];
        }
    };
}
