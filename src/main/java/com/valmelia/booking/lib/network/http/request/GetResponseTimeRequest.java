/*
 * Request body asking for the response time of a service at a point. The constructor takes
 * primitives that autobox into the Double fields, so through it they are never null.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class GetResponseTimeRequest extends EndpointDependentRequest {

    @SerializedName("latitude")
    public Double latitude;

    @SerializedName("longitude")
    public Double longitude;

    @SerializedName("serviceId")
    public long serviceId;

    public GetResponseTimeRequest(double latitude, double longitude, long serviceId) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.serviceId = serviceId;
    }
}
