package com.valmelia.booking.lib.model;

import com.google.gson.annotations.SerializedName;

/**
 * Status of a flight. JSON carries the numeric id, both through Gson (the names below) and
 * through BookingStopAdapter (the id field).
 */
public enum FlightStatus {
    @SerializedName("0")
    UNKNOWN(0),
    @SerializedName("1")
    ON_TIME(1),
    @SerializedName("2")
    DELAYED(2),
    @SerializedName("3")
    LANDED(3),
    @SerializedName("4")
    CANCELLED(4);

    private final int id;

    FlightStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
