/*
 * Request body that names a user by account number, phone and email and carries the new password.
 * The constructor passes every field through unchanged, and the no-arg constructor leaves them all
 * null.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest extends EndpointDependentRequest {
    @SerializedName("accountNumber")
    private String accountNumber;

    @SerializedName("phone")
    private String phone;

    @SerializedName("email")
    private String email;

    /**
     * Sent under the JSON name newPassword, not password.
     */
    @SerializedName("newPassword")
    private String password;

    public ChangePasswordRequest() {
    }

    public ChangePasswordRequest(String accountNumber, String phone, String email, String password) {
        this.accountNumber = accountNumber;
        this.phone = phone;
        this.email = email;
        this.password = password;
    }
}
