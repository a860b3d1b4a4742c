package com.valmelia.booking.lib.services

import com.valmelia.booking.lib.model.CreditCardType
import javax.inject.Provider

/**
 * Provider of credit card types accepted by the application.
 */
internal object CreditCardTypesProvider : Provider<List<CreditCardType>> {
    /**
     * Builds a new list on each call, in order: AMEX, MASTERCARD, then VISA_DELTA.
     */
    override fun get(): List<CreditCardType> {
        return listOf(
            CreditCardType.AMEX,
            CreditCardType.MASTERCARD,
            CreditCardType.VISA_DELTA
        )
    }
}
