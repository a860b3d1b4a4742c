package com.valmelia.booking.lib.model;

import com.google.gson.annotations.SerializedName;

/**
 * Availability of a pickup: the blocks that stop a booking, a warning text (it may hold the
 * "%tel%" placeholder), the ETA range and the response time in minutes.
 */
public class CheckBookingAvailabilityResponse extends CheckDropAvailabilityResponse {

    @SerializedName("block")
    private boolean block;

    @SerializedName("responseBlock")
    private boolean responseBlock;

    @SerializedName("cmBlock")
    private boolean cmBlock;

    @SerializedName("warning")
    private String warning;

    @SerializedName("ETA")
    private ResponseTimeRange eta;

    @SerializedName("responseTime")
    private int responseTime;

    public boolean isBlock() {
        return block;
    }

    public boolean getResponseBlock() {
        return responseBlock;
    }

    /**
     * True when the capacity limit of the service is reached.
     */
    public boolean getCmBlock() {
        return cmBlock;
    }

    public String getWarning() {
        return warning;
    }

    public ResponseTimeRange getETA() {
        return eta;
    }

    public int getResponseTime() {
        return responseTime;
    }
}
