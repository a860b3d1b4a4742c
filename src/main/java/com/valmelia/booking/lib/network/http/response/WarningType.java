package com.valmelia.booking.lib.network.http.response;

/**
 * The kind of a server warning. No constant is read by the app; a type it doesn't know is read as
 * null.
 */
public enum WarningType {
}
