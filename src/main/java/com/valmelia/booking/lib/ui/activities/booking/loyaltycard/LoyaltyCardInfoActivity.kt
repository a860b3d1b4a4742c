/*
 * Shows a loyalty card's number, balance, program name and program description on a read-only
 * screen. createIntent stores the card as a Parcelable extra under EXTRA_LOYALTY_CARD. onCreate
 * reads it back, formats the number through a string resource and the balance as currency, and
 * copies the program fields as they are.
 */
package com.valmelia.booking.lib.ui.activities.booking.loyaltycard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.TextView
import com.valmelia.booking.ids.LayoutIds
import com.valmelia.booking.ids.StringIds
import com.valmelia.booking.ids.ViewIds
import com.valmelia.booking.ui.cached.CachedViewActivity
import com.valmelia.booking.lib.model.LoyaltyCard
import com.valmelia.booking.lib.ui.view.EchoToolbar
import com.valmelia.booking.lib.utils.format.FormatUtilitiesFactory
import com.valmelia.booking.lib.utils.view.ToolbarUtils

class LoyaltyCardInfoActivity : CachedViewActivity() {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(LayoutIds.activityLoyaltyCardInfo)

            val toolbar = findViewById<EchoToolbar>(ViewIds.echoToolbar)
            ToolbarUtils.setupToolbar(this, toolbar, StringIds.loyaltyCardInfoTitle)

            // The read uses the same key and type that createIntent writes, so the screen expects
            // to be started from an intent built by createIntent.
            val loyaltyCard = intent.getParcelableExtra<LoyaltyCard>(EXTRA_LOYALTY_CARD)

            findViewById<TextView>(ViewIds.textNumber).text = getString(StringIds.loyaltyCardNumberFormat, loyaltyCard.number)
            // The balance passes through the default currency formatter rather than a string
            // resource, so its look follows that formatter.
            findViewById<TextView>(ViewIds.textBalance).text = FormatUtilitiesFactory.getDefaultInstance().formatUtilities.formatCurrency(loyaltyCard.balance)
            findViewById<TextView>(ViewIds.textProgramName).text = loyaltyCard.programName
            findViewById<TextView>(ViewIds.textProgramDescription).text = loyaltyCard.programDescription
        }

    companion object {

        /**
         * One key serves both the write in createIntent and the read in onCreate.
         */
        private val EXTRA_LOYALTY_CARD = "loyalty_card"

        @JvmStatic
        fun createIntent(context: Context, loyaltyCard: LoyaltyCard): Intent {
            return Intent(context, LoyaltyCardInfoActivity::class.java)
                    .putExtra(EXTRA_LOYALTY_CARD, loyaltyCard as Parcelable)
        }
    }
}
