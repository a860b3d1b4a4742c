package com.valmelia.booking.lib.model;

/**
 * Card schemes the app accepts; any other card is UNKNOWN. JSON carries the code.
 */
public enum CreditCardType {
    UNKNOWN(0),
    VISA_DELTA(1),
    MASTERCARD(2),
    AMEX(3);

    private final int code;

    CreditCardType(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }
}
