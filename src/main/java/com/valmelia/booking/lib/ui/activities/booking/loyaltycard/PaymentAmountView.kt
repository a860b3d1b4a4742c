package com.valmelia.booking.lib.ui.activities.booking.loyaltycard

import com.valmelia.booking.lib.exception.BookingException
import com.valmelia.booking.lib.model.LoyaltyCard
import e.a.a.g_2

interface PaymentAmountView : g_2 {

    fun showLoyaltyCard(loyaltyCard: LoyaltyCard)

    fun showBalance(balance: String)

    fun showAmount(amount: String)

    fun setAmount(amount: Double)

    fun setPayEnabled(enabled: Boolean)

    fun showError(error: BookingException)

    fun showEmptyAmount()

}
