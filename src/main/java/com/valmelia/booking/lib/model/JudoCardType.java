/*
 * Maps the provider's receipt card numbers onto CreditCardType. Because the ordinal is the number,
 * reordering or inserting constants changes every mapping after them.
 */
package com.valmelia.booking.lib.model;

/**
 * Card types as the payment provider numbers them in its receipts; the ordinal is that number.
 */
public enum JudoCardType {
    UNKNOWN,
    VISA,
    MASTERCARD,
    VISA_ELECTRON,
    SWITCH,
    SOLO,
    LASER,
    CHINA_UNION_PAY,
    AMEX,
    JCB,
    MAESTRO,
    VISA_DEBIT,
    MASTERCARD_DEBIT,
    VISA_PURCHASING,
    DISCOVER,
    CARNET,
    CARTE_BANCAIRE,
    DINERS_CLUB;

    /**
     * Each Visa kind becomes VISA_DELTA and both Mastercard kinds become MASTERCARD. MAESTRO
     * (ordinal 10) reaches default and becomes UNKNOWN.
     */
    public CreditCardType toCreditCardType() {
        switch (this) {
            case VISA:
            case VISA_ELECTRON:
            case VISA_DEBIT:
            case VISA_PURCHASING:
                return CreditCardType.VISA_DELTA;
            case MASTERCARD:
            case MASTERCARD_DEBIT:
                return CreditCardType.MASTERCARD;
            case AMEX:
                return CreditCardType.AMEX;
            default:
                return CreditCardType.UNKNOWN;
        }
    }
}
