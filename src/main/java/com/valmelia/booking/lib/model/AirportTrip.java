package com.valmelia.booking.lib.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * One direction of a flight as the flight lookup returns it: the meeting place at our airport,
 * the airport at the other end and the flight's dates (date texts as values).
 */
public class AirportTrip {

    @SerializedName("type")
    private AirportTripType type;

    @SerializedName("flightDates")
    private Map<String, String> flightDates;

    @SerializedName("meetingPlace")
    private AirportAddress meetingPlace;

    @SerializedName("counterpartAirport")
    private String counterpartAirport;

    public AirportTripType getType() {
        return type;
    }

    public Map<String, String> getFlightDates() {
        return flightDates;
    }

    public AirportAddress getMeetingPlace() {
        return meetingPlace;
    }

    public String getCounterpartAirport() {
        return counterpartAirport;
    }
}
