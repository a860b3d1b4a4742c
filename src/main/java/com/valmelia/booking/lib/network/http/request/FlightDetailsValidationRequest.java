/*
 * Immutable request body validating a flight by number, full airport name and date string. On Java
 * deserialization the no-arg constructor of the non-Serializable EndpointDependentRequest runs
 * again, so source comes back as "ANDROID".
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightDetailsValidationRequest extends EndpointDependentRequest implements Serializable {
    @SerializedName("flightNumber")
    private final String flightNumber;

    @SerializedName("fullAirportName")
    private final String fullAirportName;

    @SerializedName("date")
    private final String date;

    public FlightDetailsValidationRequest(String flightNumber, String fullAirportName, String date) {
        this.flightNumber = flightNumber;
        this.fullAirportName = fullAirportName;
        this.date = date;
    }
}
