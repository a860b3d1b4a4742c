/*
 * Request body naming a user by account number and login for a password reminder; the no-arg
 * constructor leaves both null for later assignment.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class RemindPasswordRequest extends EndpointDependentRequest {
    @SerializedName("accountNumber")
    public String accountNumber;

    @SerializedName("login")
    public String login;

    public RemindPasswordRequest(String accountNumber, String login) {
        this.accountNumber = accountNumber;
        this.login = login;
    }

    public RemindPasswordRequest() {
    }
}
