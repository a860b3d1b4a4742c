package com.valmelia.booking.lib.model;

/**
 * Icon of a service's vehicle; JSON carries the name.
 */
public enum VehicleTypeIcon {
    BIKE,
    ECO,
    EXECUTIVE,
    MPV,
    PUSH_BIKE,
    SALOON,
    VAN,
    ESTATE
}
