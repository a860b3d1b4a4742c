/*
 * Gson target for a registration reply, keeping only its mobileNotificationTextTemplate string.
 */
package com.valmelia.booking.lib.network.http.response;

import com.google.gson.annotations.SerializedName;

public class UserRegistrationResponse {

	@SerializedName("mobileNotificationTextTemplate")
	public String mobileNotificationTextTemplate;
}
