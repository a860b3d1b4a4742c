/*
 * Address query built on WsRequest that carries either a text pattern, set through setPattern, or
 * a latitude/longitude pair given to the second constructor; unset fields stay null.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class AddressRequest extends WsRequest {
    @SerializedName("pattern")
    private String pattern;

    @SerializedName("latitude")
    public Double latitude;

    @SerializedName("longitude")
    public Double longitude;

    public AddressRequest() {
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public AddressRequest(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
