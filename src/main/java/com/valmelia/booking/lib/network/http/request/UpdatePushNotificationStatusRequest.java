/*
 * Request body carrying a message id and a status string, which Gson writes under the keys
 * messageId and status. Both values are passed through as given.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class UpdatePushNotificationStatusRequest extends EndpointDependentRequest {

	@SerializedName("messageId")
	public String messageId;

	@SerializedName("status")
	public String status;

	public UpdatePushNotificationStatusRequest(String messageId, String status) {
		this.messageId = messageId;
		this.status = status;
	}
}
