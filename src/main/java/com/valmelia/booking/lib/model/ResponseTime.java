package com.valmelia.booking.lib.model;

import com.google.gson.annotations.SerializedName;

/**
 * Minutes until a vehicle of a service can reach a point.
 */
public class ResponseTime {

    @SerializedName("responseTime")
    private Integer responseTime;
}
