/*
 * Request body asking for addresses at a point. The coordinates are boxed Doubles, so the no-arg
 * constructor leaves them null until the caller assigns them.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class AddressesForLocationRequest extends EndpointDependentRequest {

    @SerializedName("latitude")
    public Double latitude;

    @SerializedName("longitude")
    public Double longitude;

    public AddressesForLocationRequest() {
    }

    public AddressesForLocationRequest(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
