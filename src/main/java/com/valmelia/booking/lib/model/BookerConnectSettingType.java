package com.valmelia.booking.lib.model;

/**
 * Whom a "call" reaches from a booking: the driver directly, the driver through the dispatch
 * connect number, or the operator. The value is the text of the booking setting.
 */
public enum BookerConnectSettingType {
    DRIVER("DRIVER"),
    DRIVER_DC("DRIVER_DC"),
    OPERATOR("OPERATOR");

    private final String value;

    BookerConnectSettingType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
