/*
 * Holds the amount to pay from a loyalty card and checks it against the card balance, the card
 * minimum and a payable maximum. initialize must come first, because it sets the lateinit card
 * that validation and showLoyaltyCard read. Entered text is parsed as currency and validated. The
 * result goes back to the view either as a number or as an error.
 */
package com.valmelia.booking.lib.ui.activities.booking.loyaltycard

import com.valmelia.booking.ids.StringIds
import com.valmelia.booking.lib.exception.ValidationException
import com.valmelia.booking.lib.model.LoyaltyCard
import com.valmelia.booking.lib.utils.format.FormatUtilities
import com.arellomobile.mvp.MvpPresenter
import java.text.ParseException

class PaymentAmountPresenter : MvpPresenter<PaymentAmountView>() {

    private var amount: Double = 0.0

    private var maxPayable: Double = 0.0

    lateinit var loyaltyCard: LoyaltyCard

    /**
     * Rules are checked in order and the first one broken throws. For example, with balance 50,
     * minimum 10, maxPayable 30 and amount 40, the first two rules pass and the remainder rule
     * fails.
     */
    private fun validateAmount() {
        when {
            amount > loyaltyCard.balance -> throw ValidationException(FormatUtilities.getString(StringIds.m_errLoyaltyPaymentBalance))
            amount < loyaltyCard.minimumPayment -> throw ValidationException(FormatUtilities.getString(StringIds.m_errLoyaltyPaymentMinimum))
            amount > maxPayable -> throw ValidationException(FormatUtilities.getString(StringIds.m_errLoyaltyPaymentRemainder))
        }
    }

    fun initialize(loyaltyCard: LoyaltyCard, amount: Double, maxPayable: Double, formatUtilities: FormatUtilities) {
        this.loyaltyCard = loyaltyCard
        this.amount = amount
        this.maxPayable = maxPayable

        // An exact zero shows an empty field instead of a formatted zero.
        if (amount == 0.0) {
            viewState.showEmptyAmount()
        } else {
            viewState.showAmount(formatUtilities.formatCurrencyWithoutSymbol(amount))
        }

        viewState.showBalance(formatUtilities.formatCurrency(loyaltyCard.balance))
    }

    /**
     * Only the view is told; the stored amount keeps its last value.
     */
    fun clearAmount() = viewState.setAmount(0.0)

    fun onAmountEntered(text: String) {
        try {
            // The field is overwritten before validation, so a rejected amount still stays stored.
            // A parse failure leaves the previous value in place.
            amount = FormatUtilities.getCurrencyFromString(text)
            validateAmount()
            viewState.setAmount(amount)
        } catch (e: ParseException) {
            viewState.showError(ValidationException(FormatUtilities.getString(StringIds.e_errOfferValueNotNumber)))
        } catch (e: ValidationException) {
            viewState.showError(e)
        }
    }

    fun showLoyaltyCard() = viewState.showLoyaltyCard(loyaltyCard)

    fun onTextChanged(text: String) {
        viewState.setPayEnabled(text.isNotBlank())
    }
}
