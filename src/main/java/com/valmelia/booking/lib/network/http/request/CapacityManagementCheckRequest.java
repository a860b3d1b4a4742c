/*
 * Request body carrying a job date string and a service id for a capacity check; both are stored
 * unchanged, and the date format is up to the caller.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class CapacityManagementCheckRequest extends EndpointDependentRequest {
    @SerializedName("jobDate")
    private String jobDate;

    @SerializedName("serviceId")
    private Long serviceId;

    public CapacityManagementCheckRequest(String jobDate, Long serviceId) {
        this.jobDate = jobDate;
        this.serviceId = serviceId;
    }
}
