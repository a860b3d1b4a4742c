/*
 * Request body asking for the dates of a flight, given its flight number and full airport name;
 * both public fields are stored as given.
 */
package com.valmelia.booking.lib.network.http.request;

import com.google.gson.annotations.SerializedName;

public class FlightDatesRequest extends EndpointDependentRequest {
    @SerializedName("flightNumber")
    public String flightNumber;

    @SerializedName("fullAirportName")
    public String fullAirportName;

    public FlightDatesRequest(String flightNumber, String fullAirportName) {
        this.flightNumber = flightNumber;
        this.fullAirportName = fullAirportName;
    }
}
