/*
 * Request body listing the ids of the bookings to confirm in one call; the list is kept by
 * reference, so later changes to it reach the request.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfirmRequest extends EndpointDependentRequest {
    @SerializedName("idsOfBookingsToConfirm")
    private List<Long> idsOfBookingsToConfirm;

    public ConfirmRequest(List<Long> idsOfBookingsToConfirm) {
        this.idsOfBookingsToConfirm = idsOfBookingsToConfirm;
    }
}
