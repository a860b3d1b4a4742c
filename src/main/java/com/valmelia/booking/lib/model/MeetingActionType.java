package com.valmelia.booking.lib.model;

/**
 * What the passenger does at the meeting place; check-in is offered for ARRIVAL.
 */
public enum MeetingActionType {
    ARRIVAL,
    DEPARTURE
}
