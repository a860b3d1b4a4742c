/*
 * Adds no state to BookingException. The cause constructor copies a BookingException cause's
 * codes, text and type, and the builder's build then overrides them with anything set on the
 * builder.
 */
package com.valmelia.booking.lib.exception;

/**
 * Input that fails a check before anything is sent.
 */
public class ValidationException extends BookingException {

    public ValidationException() {
    }

    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(Throwable cause) {
        super(cause);
    }

    public static class ValidationErrorBuilder extends ExceptionBuilder<ValidationException> {
        @Override
        protected ValidationException create(Throwable cause) {
            return cause != null ? new ValidationException(cause) : new ValidationException();
        }
    }
}
