/*
 * Exposes the booking details, profile and notes menu resource ids as constants.
 */
package com.valmelia.booking.ids;

public final class MenuIds {
    public static final int booking_details = R.menu.booking_details;
    public static final int menu_profile = R.menu.menu_profile;
    public static final int notes = R.menu.notes;
}
