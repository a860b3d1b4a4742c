/*
 * Request body for checking an email address together with an account number; both public fields
 * are stored as given.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class EmailValidationRequest extends EndpointDependentRequest {
    @SerializedName("email")
    public String email;

    @SerializedName("accountNumber")
    public String accountNumber;

    public EmailValidationRequest(String email, String accountNumber) {
        this.email = email;
        this.accountNumber = accountNumber;
    }
}
