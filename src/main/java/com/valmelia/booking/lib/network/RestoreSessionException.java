package com.valmelia.booking.lib.network;

import com.valmelia.booking.lib.exception.CommunicationException;

/**
 * The session could not be restored with the stored credentials (missing credentials, no answer,
 * an unsuccessful answer or an I/O failure).
 */
public class RestoreSessionException extends CommunicationException {

    public RestoreSessionException() {
    }
}
