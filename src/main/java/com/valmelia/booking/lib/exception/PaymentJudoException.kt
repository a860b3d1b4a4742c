/*
 * Marks a receipt-carrying failure as coming from a payment; the message format comes from
 * JudoException.
 */
package com.valmelia.booking.lib.exception

import com.judopay.model.Receipt

class PaymentJudoException(receipt: Receipt) : JudoException(receipt)
