/*
 * Request body that checks an account number; forRemindPassword marks a check made during a
 * password reminder. Both fields are public and stored as given.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class AccountValidationRequest extends EndpointDependentRequest {
    @SerializedName("accountNumber")
    public String accountNumber;

    @SerializedName("forRemindPassword")
    public boolean forRemindPassword;

    public AccountValidationRequest(String accountNumber, boolean forRemindPassword) {
        this.accountNumber = accountNumber;
        this.forRemindPassword = forRemindPassword;
    }
}
