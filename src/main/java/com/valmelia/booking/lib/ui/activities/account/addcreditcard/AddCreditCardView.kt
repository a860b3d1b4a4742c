/*
 * Declares the screen operations a card-entry presenter drives: enabling or hiding individual
 * fields, showing the detected card type, name and errors, filling the form from a saved card or
 * clearing it, and toggling the save, scan and progress controls.
 */
package com.valmelia.booking.lib.ui.activities.account.addcreditcard

import com.valmelia.booking.ids.mvp.BookingView
import com.valmelia.booking.lib.model.CreditCard
import io.card.payment.CardType

interface AddCreditCardView : BookingView {
    fun setNameEnabled(enabled: Boolean)

    fun setExpiryEnabled(enabled: Boolean)

    fun setMaxLength(maxLength: Int)

    fun setCvvVisible(visible: Boolean)

    fun setPostcodeVisible(visible: Boolean)

    fun setSaveChecked(checked: Boolean)

    fun showCardType(type: CardType)

    fun showCardName(name: String)

    fun showNumberError(error: String)

    fun setExpiryDate(expiry: String)

    fun showMessage(msg: String)

    fun setProgressVisible(visible: Boolean)

    fun showCreditCard(card: CreditCard)

    fun clearFields()

    fun setSaveEnabled(enabled: Boolean)

    fun setScanEnabled(enabled: Boolean)

    fun setSecurityCodeEnabled(enabled: Boolean)
}
