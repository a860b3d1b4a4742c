/*
 * Request body confirming one booking with a gratuity percentage and a job rating as plain ints;
 * the constructor checks no ranges, so callers must pass valid values.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class ConfirmBookingRequest  extends EndpointDependentRequest {

    @SerializedName("bookingId")
    private long bookingId;

    @SerializedName("gratuitiesPercentage")
    private int gratuitiesPercentage;

    @SerializedName("jobRating")
    private int jobRating;

    public ConfirmBookingRequest(long bookingId, int gratuitiesPercentage, int jobRating) {
        this.bookingId = bookingId;
        this.gratuitiesPercentage = gratuitiesPercentage;
        this.jobRating = jobRating;
    }
}
