/*
 * Exception base that holds a payment Receipt and builds its message from it.
 */
package com.valmelia.booking.lib.exception

import com.judopay.model.Receipt

open class JudoException(private val receipt: Receipt) : Exception() {
    /**
     * Builds the message on each call from the receipt's consumer reference, last four card
     * digits, end date and error explanation, separated by semicolons.
     */
    override fun getLocalizedMessage(): String =
        "Consumer_reference : " + receipt.consumer.yourConsumerReference +
                "; Last four card numbers : " + receipt.cardDetails.lastFour +
                "; Expiration date : " + receipt.cardDetails.endDate +
                "; JudoPay error : " + receipt.errorExplanation
}
