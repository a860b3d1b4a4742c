package com.valmelia.booking.lib.model;

/**
 * State of the search for a driver ("echo") of a booked job; JSON carries the name.
 */
public enum EchoStatus {
    NONE,
    PENDING,
    ACCEPTED,
    DECLINED
}
