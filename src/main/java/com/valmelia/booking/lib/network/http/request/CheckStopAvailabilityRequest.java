/*
 * Request body asking whether a stop at a point can be used for a service, where lastDrop marks
 * the final drop-off; all fields are boxed and stored as given.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class CheckStopAvailabilityRequest extends EndpointDependentRequest {
    @SerializedName("latitude")
    private Double latitude;

    @SerializedName("longitude")
    private Double longitude;

    @SerializedName("lastDrop")
    private Boolean lastDrop;

    @SerializedName("serviceId")
    private Long serviceId;

    public CheckStopAvailabilityRequest(Double latitude, Double longitude, Boolean lastDrop, Long serviceId) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.lastDrop = lastDrop;
        this.serviceId = serviceId;
    }
}
