/*
 * Exception for failed exchanges with the server. Its codes include HTTP statuses 400, 403, 500
 * and 503 alongside app numbers 4 and 5. Builder creates it with or without a cause, and
 * isNetworkError separates connection failures from other errors by code.
 */
package com.valmelia.booking.lib.exception;

import org.apache.commons.collections4.CollectionUtils;

public class CommunicationException extends BookingException {

    public static final int RESPONSE_PARSING_ERROR = 4;

    public static final int GOOGLE_SERVER_ERROR = 5;

    public static final int BAD_REQUEST_ERROR = 400;

    public static final int FORBIDDEN_ERROR = 403;

    public static final int INTERNAL_SERVER_ERROR = 500;

    public static final int CONNECTION_ERROR = 503;

    public CommunicationException() {
    }

    public CommunicationException(Throwable cause) {
        super(cause);
    }

    public CommunicationException(String message) {
        super(message);
    }

    public static class Builder extends ExceptionBuilder<CommunicationException> {
        @Override
        protected CommunicationException create(Throwable cause) {
            // Wraps the cause only when one is given; a null cause yields the no-argument
            // exception.
            if (cause != null) {
                return new CommunicationException(cause);
            }
            return new CommunicationException();
        }
    }

    /**
     * True when the codes list is non-empty and getCode() is 503 or 1031, the same pair
     * ErrorMessageResolver maps to its network text. An empty or null list returns false without
     * calling getCode.
     */
    public boolean isNetworkError() {
        if (CollectionUtils.isNotEmpty(codes)) {
            return getCode() == CONNECTION_ERROR || getCode() == 1031;
        }
        return false;
    }
}
