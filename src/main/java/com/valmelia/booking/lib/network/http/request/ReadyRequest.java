/*
 * Request body naming one job by a boxed id, which may be null.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class ReadyRequest extends EndpointDependentRequest {

    @SerializedName("jobId")
    public Long jobId;

    public ReadyRequest(Long jobId) {
        this.jobId = jobId;
    }
}
