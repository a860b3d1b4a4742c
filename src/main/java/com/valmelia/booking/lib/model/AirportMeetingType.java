package com.valmelia.booking.lib.model;

/**
 * How the driver meets the passenger at the airport. EMPTY means not chosen and is not sent.
 */
public enum AirportMeetingType {
    EMPTY,
    MEET_AND_GREET
}
