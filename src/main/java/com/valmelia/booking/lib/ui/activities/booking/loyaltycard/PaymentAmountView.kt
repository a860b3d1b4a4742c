/*
 * View contract for entering a loyalty payment: it shows the card, balance and amount, receives
 * the parsed amount, toggles paying and shows validation errors.
 */
package com.valmelia.booking.lib.ui.activities.booking.loyaltycard

import com.valmelia.booking.lib.exception.BookingException
import com.valmelia.booking.lib.model.LoyaltyCard
import com.arellomobile.mvp.MvpView

interface PaymentAmountView : MvpView {

    fun showLoyaltyCard(loyaltyCard: LoyaltyCard)

    fun showBalance(balance: String)

    fun showAmount(amount: String)

    fun setAmount(amount: Double)

    fun setPayEnabled(enabled: Boolean)

    fun showError(error: BookingException)

    fun showEmptyAmount()

}
