/*
 * Request body with one phone number to validate, stored exactly as given.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class PhoneValidationRequest extends EndpointDependentRequest {
    @SerializedName("phone")
    public String phone;

    public PhoneValidationRequest(String phone) {
        this.phone = phone;
    }
}
