/*
 * Request body pairing an email address with a booking id for a receipt; both public fields are
 * stored as given.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class ReceiptRequest extends EndpointDependentRequest {
    @SerializedName("email")
    public String email;

    @SerializedName("bookingId")
    public long bookingId;

    public ReceiptRequest(String email, long bookingId) {
        this.email = email;
        this.bookingId = bookingId;
    }
}
