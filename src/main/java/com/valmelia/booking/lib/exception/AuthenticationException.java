/*
 * Adds no state of its own. Its builder uses the cause constructor only when a cause was set, and
 * the no-argument one otherwise.
 */
package com.valmelia.booking.lib.exception;

/**
 * The server refused the credentials, or there were none to send.
 */
public class AuthenticationException extends CommunicationException {

    public AuthenticationException() {
    }

    public AuthenticationException(String message) {
        super(message);
    }

    public AuthenticationException(Throwable cause) {
        super(cause);
    }

    public static class AuthenticationExceptionBuilder extends ExceptionBuilder<AuthenticationException> {
        @Override
        protected AuthenticationException create(Throwable cause) {
            return cause != null ? new AuthenticationException(cause) : new AuthenticationException();
        }
    }
}
