package com.valmelia.booking.lib.exception;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects codes, a message, an error type and a cause, then builds the exception in one step.
 * Several setter names are kept because callers use each of them; the set* names replace the
 * collected codes, the add* names append to them.
 */
public abstract class ExceptionBuilder<E extends BookingException> {

    private final List<Integer> codes = new ArrayList<>();

    private String message;

    private String errorType;

    private Throwable cause;

    protected abstract E create(Throwable cause);

    public ExceptionBuilder<E> setCode(int code) {
        codes.clear();
        codes.add(code);
        return this;
    }

    public ExceptionBuilder<E> code(int code) {
        return setCode(code);
    }

    public ExceptionBuilder<E> setErrorCode(int code) {
        return setCode(code);
    }

    public ExceptionBuilder<E> addCode(int code) {
        codes.add(code);
        return this;
    }

    public ExceptionBuilder<E> addError(int code) {
        return addCode(code);
    }

    public ExceptionBuilder<E> setMessage(String message) {
        this.message = message;
        return this;
    }

    public ExceptionBuilder<E> message(String message) {
        return setMessage(message);
    }

    public ExceptionBuilder<E> msg(String message) {
        return setMessage(message);
    }

    public ExceptionBuilder<E> errorType(String errorType) {
        this.errorType = errorType;
        return this;
    }

    public ExceptionBuilder<E> setCause(Throwable cause) {
        this.cause = cause;
        return this;
    }

    /**
     * Values given to the builder win over those the exception copied from its cause.
     */
    public E build() {
        E exception = create(cause);
        if (!codes.isEmpty()) {
            exception.codes.clear();
            exception.codes.addAll(codes);
        }
        if (message != null) {
            exception.customErrorMessage = message;
        }
        if (errorType != null) {
            exception.originalType = errorType;
        }
        return exception;
    }
}
