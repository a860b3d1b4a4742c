package com.valmelia.booking.lib.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Expected minutes until a vehicle arrives: at most responseTime, at least responseTimeLower.
 */
public class ResponseTimeRange implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("responseTime")
    private Integer responseTime;

    @SerializedName("responseTimeLower")
    private Integer responseTimeLower;

    public Integer getResponseTime() {
        return responseTime;
    }

    public Integer getResponseTimeLower() {
        return responseTimeLower;
    }

    /**
     * "5-10", or just "10" when there is no lower bound or it equals the upper one.
     */
    @Override
    public String toString() {
        if (responseTimeLower != null && !responseTimeLower.equals(responseTime)) {
            return responseTimeLower + "-" + responseTime;
        }
        return String.valueOf(responseTime);
    }
}
