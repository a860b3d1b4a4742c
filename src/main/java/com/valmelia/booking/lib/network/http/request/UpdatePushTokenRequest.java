/*
 * Request body holding a single push token string, which Gson writes under the key pushToken.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class UpdatePushTokenRequest extends EndpointDependentRequest {

    @SerializedName("pushToken")
    public String pushToken;

    public UpdatePushTokenRequest(String pushToken) {
        this.pushToken = pushToken;
    }
}
