package com.valmelia.booking.lib.services.push;

/**
 * The kind of event a push message reports; the push data carries it as "notificationType".
 */
public enum NotificationType {
    ALLOCATED_TO_DRIVER,
    ALLOCATED_TO_PARTNER,
    ACCEPTED_TO_DRIVER,
    ACCEPTED_TO_PARTNER,
    DRIVER_IS_ARRIVED,
    PARTNER_IS_ARRIVED,
    FLIGHT_CHANGES,
    CANCELLED,
    COMPLETED,
    COA,
    DECLINED,
    PRE_AUTHORIZED_DECLINED;

    /**
     * The type with this name, in any case; null for a missing or unknown name.
     */
    public static NotificationType fromString(String value) {
        if (value != null) {
            for (NotificationType type : values()) {
                if (type.name().equalsIgnoreCase(value.trim())) {
                    return type;
                }
            }
        }
        return null;
    }
}
