/*
 * Request body pairing a confirmation code with the new password; the constructor takes the code
 * first, the reverse of the field order.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequest extends EndpointDependentRequest {
    @SerializedName("newPassword")
    private String newPassword;

    @SerializedName("confirmationCode")
    private String confirmationCode;

    public ResetPasswordRequest(String confirmationCode, String newPassword) {
        this.confirmationCode = confirmationCode;
        this.newPassword = newPassword;
    }
}
