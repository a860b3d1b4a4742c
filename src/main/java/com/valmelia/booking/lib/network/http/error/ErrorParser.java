package com.valmelia.booking.lib.network.http.error;

/**
 * Reads a server error body.
 */
public interface ErrorParser {

    /**
     * The text to show for the error, or null when the body can't be read.
     */
    String parseError(String exception);

    /**
     * The error type the server reported, or null when the body can't be read.
     */
    String parseErrorType(String exception);
}
