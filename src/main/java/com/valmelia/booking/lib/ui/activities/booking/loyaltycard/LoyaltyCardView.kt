/*
 * View contract driven by LoyaltyCardPresenter: a card-present flag, program name, formatted
 * balance and the card itself.
 */
package com.valmelia.booking.lib.ui.activities.booking.loyaltycard

import com.valmelia.booking.lib.model.LoyaltyCard
import com.arellomobile.mvp.MvpView

interface LoyaltyCardView : MvpView {

    fun showProgramName(programName: String)

    fun showBalance(balance: String)

    fun setCardPresent(cardPresent: Boolean)

    fun showLoyaltyCard(loyaltyCard: LoyaltyCard)

}
