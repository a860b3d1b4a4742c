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
    fun getCardRegistrationIntent(): Intent

    /**
     * Get pre-authorization intent for a booking
     */
    fun getPreAuthIntent(booking: Booking): Intent?

    /**
     * Get payment intent for a booking
     */
    fun getPaymentIntent(booking: Booking): Intent

    fun getReceiptKey(): String

    fun getReceiptId(intent: Intent): String

    fun getPreAuthException(intent: Intent): Exception

    fun getPaymentException(intent: Intent): Exception

    /**
     * These three codes tell success, declined and error outcomes apart.
     */
    fun getResultSuccess() : Int

    fun getResultDeclined() : Int

    fun getResultError() : Int

    fun voidPreAuth(receipt: Receipt)
}
