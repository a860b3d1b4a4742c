package com.valmelia.booking.lib.ui.activities.booking.loyaltycard

import com.valmelia.booking.lib.model.LoyaltyCard
import e.a.a.g_2

interface LoyaltyCardView : g_2 {

    fun showProgramName(programName: String)

    fun showBalance(balance: String)

    fun setCardPresent(cardPresent: Boolean)

    fun showLoyaltyCard(loyaltyCard: LoyaltyCard)

}
