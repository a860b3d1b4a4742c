package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * Starts a private registration; the server answers with the text of the SMS carrying the code.
 */
public class PrivateRegistrationRequest extends EndpointDependentRequest {
    @SerializedName("firstName")
    public String firstName;

    @SerializedName("phone")
    public String phone;

    @SerializedName("email")
    public String email;

    public PrivateRegistrationRequest(String firstName, String phone, String email) {
        this.firstName = firstName;
        this.phone = phone;
        this.email = email;
    }
}
