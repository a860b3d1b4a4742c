package com.valmelia.booking.lib.services

import android.content.Intent
import com.judopay.model.Receipt
import com.valmelia.booking.lib.model.Booking

/**
 * getPreAuthIntent may return null, unlike the registration and payment intents, so callers must
 * check it.
 */
interface CardSecureProvider {
    /**
     * Get card registration intent for Judo
     */
    val cardRegistrationIntent: Intent

    /**
     * Get pre-authorization intent for a booking
     */
    fun getPreAuthIntent(booking: Booking): Intent?

    /**
     * Get payment intent for a booking
     */
    fun getPaymentIntent(booking: Booking): Intent

    val receiptKey: String

    fun getReceiptId(intent: Intent): String

    fun getPreAuthException(intent: Intent): Exception

    fun getPaymentException(intent: Intent): Exception

    /**
     * These three codes tell success, declined and error outcomes apart.
     */
    val resultSuccess: Int

    val resultDeclined: Int

    val resultError: Int

    fun voidPreAuth(receipt: Receipt)
}
