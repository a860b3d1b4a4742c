package com.valmelia.booking.ids.ui;

/**
 * Marker interface.
 */
public interface Tagged {
}
