/*
 * Exposes boolean resource ids from this package's R class as constants; the values themselves
 * live in the resources and can differ per configuration.
 */
package com.valmelia.booking.ids;

public final class BoolIds {
    public static final int callButtonEnabled = R.bool.callButtonEnabled;
    public static final int callUsEnabled = R.bool.callUsEnabled;
    public static final int driverSearchWorkflowEnabled = R.bool.driverSearchWorkflowEnabled;
    public static final int linkToFlight = R.bool.linkToFlight;
    public static final int pickupLaterEnabled = R.bool.pickupLaterEnabled;
    public static final int showCancelledBookings = R.bool.showCancelledBookings;
    /**
     * The show_about ids cover the second to fifth items and an optional section; no first item
     * has an id here.
     */
    public static final int show_about_fifth_item = R.bool.show_about_fifth_item;
    public static final int show_about_fourth_item = R.bool.show_about_fourth_item;
    public static final int show_about_optional_section = R.bool.show_about_optional_section;
    public static final int show_about_second_item = R.bool.show_about_second_item;
    public static final int show_about_third_item = R.bool.show_about_third_item;
}
