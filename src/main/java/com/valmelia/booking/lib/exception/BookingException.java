package com.valmelia.booking.lib.exception;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's checked errors. It carries error codes (the first one is the main code), a
 * text meant for the user and the error type the server reported.
 */
public class BookingException extends Exception {

    /**
     * Codes for which a "call us" option is offered (unavailable service).
     */
    private static final int SERVICE_ERROR_CODE = 1018;

    private static final String SERVICE_NOT_AVAILABLE_TYPE = "SERVICE_IS_NOT_AVAILABLE_FOR_CONTACT";

    /**
     * Server texts carry this placeholder where a phone number is to be offered.
     */
    private static final String PHONE_PLACEHOLDER = "%tel%";

    protected final List<Integer> codes = new ArrayList<>();

    protected String customErrorMessage;

    protected String originalType;

    public BookingException() {
    }

    public BookingException(String message) {
        super(message);
        customErrorMessage = message;
    }

    /**
     * A BookingException cause passes on its codes, text and type, so a wrapped error is shown the
     * same way as the original.
     */
    public BookingException(Throwable cause) {
        super(cause);
        if (cause instanceof BookingException) {
            BookingException source = (BookingException) cause;
            codes.addAll(source.codes);
            customErrorMessage = source.customErrorMessage;
            originalType = source.originalType;
        }
    }

    public List<Integer> getCodes() {
        return codes;
    }

    /**
     * The first code, or 0 when there is none.
     */
    public int getCode() {
        return codes.isEmpty() ? 0 : codes.get(0);
    }

    public String getCustomErrorMessage() {
        return customErrorMessage;
    }

    public String getOriginalType() {
        return originalType;
    }

    @Override
    public String getMessage() {
        return customErrorMessage != null ? customErrorMessage : super.getMessage();
    }

    public static boolean isCodeCallable(int code) {
        return code == SERVICE_ERROR_CODE;
    }

    public static boolean isTypeCallable(String type) {
        return SERVICE_NOT_AVAILABLE_TYPE.equals(type);
    }

    public static boolean isMessageCallable(String message) {
        return message != null && message.contains(PHONE_PLACEHOLDER);
    }

    /**
     * Generic so that subclasses, which see this nested name before the package-level
     * ExceptionBuilder, can still extend it with their own type.
     */
    public static class ExceptionBuilder<E extends BookingException> extends com.valmelia.booking.lib.exception.ExceptionBuilder<E> {
        @SuppressWarnings("unchecked")
        @Override
        protected E create(Throwable cause) {
            return (E) (cause != null ? new BookingException(cause) : new BookingException());
        }
    }

    public static class Builder extends ExceptionBuilder<BookingException> {
    }
}
