/*
 * Marks a receipt-carrying failure as coming from a pre-authorisation; the message format comes
 * from JudoException.
 */
package com.valmelia.booking.lib.exception

import com.judopay.model.Receipt

class PreAuthJudoException(receipt: Receipt) : JudoException(receipt)
