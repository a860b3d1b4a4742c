/*
 * Request body pairing a login with a code to confirm a personal registration; the no-arg
 * constructor leaves both null for later assignment.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class ConfirmPersonalRegistrationRequest extends EndpointDependentRequest {

    @SerializedName("login")
    public String login;

    @SerializedName("code")
    public String code;

    public ConfirmPersonalRegistrationRequest(String login, String code) {
        this.login = login;
        this.code = code;
    }

    public ConfirmPersonalRegistrationRequest() {
    }
}
