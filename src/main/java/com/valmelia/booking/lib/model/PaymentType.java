package com.valmelia.booking.lib.model;

/**
 * Method of payment. The code is what the server and the stored settings use.
 */
public enum PaymentType {
    CASH(0),
    CREDIT(1),
    ACCOUNT_TYPE(2),
    PAYPAL(3),
    WEB(4);

    private final int code;

    PaymentType(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }

    /**
     * null when no type has this code.
     */
    public static PaymentType lookup(int code) {
        for (PaymentType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
