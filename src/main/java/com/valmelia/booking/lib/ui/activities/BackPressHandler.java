package com.valmelia.booking.lib.ui.activities;

/**
 * A screen part that may handle Back itself.
 */
public interface BackPressHandler {

    /**
     * Returns true when Back was handled.
     */
    boolean onBackPressed();
}
