/*
 * Request body pairing a boxed job id with a job date string, which Gson writes under the keys
 * jobId and jobDate.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class UpdatePickupTimeRequest extends EndpointDependentRequest {

	@SerializedName("jobDate")
	public String jobDate;

	@SerializedName("jobId")
	public Long jobId;

	public UpdatePickupTimeRequest(Long jobId, String jobDate) {
		this.jobId = jobId;
		this.jobDate = jobDate;
	}
}
