package com.valmelia.booking.lib.model;

/**
 * Direction of an airport transfer: ARRIVAL picks up at the airport, DEPARTURE drops there.
 */
public enum AirportTripType {
    ARRIVAL,
    DEPARTURE
}
