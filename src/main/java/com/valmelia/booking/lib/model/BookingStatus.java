package com.valmelia.booking.lib.model;

/**
 * Status of a booking. JSON carries the lower-case name (jsonName). COA is "cancelled on
 * arrival": the driver came but the passenger did not.
 */
public enum BookingStatus {
    BOOKED("booked"),
    ALLOCATED("allocated"),
    ON_ROUTE("on_route"),
    ARRIVED("arrived"),
    IN_PROGRESS("in_progress"),
    COMPLETED("completed"),
    CANCELLED("cancelled"),
    COA("coa");

    private final String jsonName;

    BookingStatus(String jsonName) {
        this.jsonName = jsonName;
    }

    public String getJsonName() {
        return jsonName;
    }

    /**
     * Not yet finished: booked up to in progress.
     */
    public static boolean isActive(BookingStatus status) {
        return status == BOOKED || status == ALLOCATED || isInActiveStage(status);
    }

    /**
     * A vehicle is on the job: on route, arrived or in progress.
     */
    public static boolean isInActiveStage(BookingStatus status) {
        return status == ON_ROUTE || status == ARRIVED || status == IN_PROGRESS;
    }

    public static boolean isCancelled(BookingStatus status) {
        return status == CANCELLED || status == COA;
    }

    /**
     * The vehicle is moving with a route to follow: on its way to the pickup, or carrying the
     * passenger.
     */
    public static boolean isTrackable(BookingStatus status) {
        return status == ON_ROUTE || status == IN_PROGRESS;
    }

    /**
     * A tracking link makes sense once a driver is assigned and until the trip ends.
     */
    public static boolean isShareTrackingShown(BookingStatus status) {
        return status == ALLOCATED || isInActiveStage(status);
    }

    /**
     * The driver can be called once assigned and until the passenger is on board.
     */
    public static boolean callDriver(BookingStatus status) {
        return status == ALLOCATED || status == ON_ROUTE || status == ARRIVED;
    }
}
