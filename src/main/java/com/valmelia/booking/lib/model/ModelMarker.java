package com.valmelia.booking.lib.model;

/**
 * Marker interface for model classes.
 */
public interface ModelMarker {
}
