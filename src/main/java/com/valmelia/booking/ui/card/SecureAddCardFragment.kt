/*
 * Fragment version of the card registration flow. launchCardRegistration starts the provider's
 * registration intent under request code 19234, and onActivityResult maps the returning result
 * code to success, decline or error callbacks. Unlike SecureAddCardActivity, it does not pass
 * other request codes to the superclass, so those results get no handling here.
 */
package com.valmelia.booking.ui.card

import android.content.Intent
import android.os.Parcelable
import com.judopay.model.Receipt
import com.valmelia.booking.lib.log.ApplicationLog
import com.valmelia.booking.ui.cached.BaseFragment

abstract class SecureAddCardFragment : BaseFragment(), CardSecureHost {
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 19234: request code used by launchCardRegistration
        if (requestCode == 19234) {
            // As in the activity, a result code that matches none of the provider's values
            // produces no callback.
            when (resultCode) {
                // On success the intent must carry a Receipt under the provider's receipt key. The
                // default handler then voids that receipt's pre-authorisation.
                cardSecureProvider.resultSuccess -> {
                    val parcel: Parcelable =
                        data!!.getParcelableExtra(cardSecureProvider.receiptKey)
                    onAddCardSuccess(parcel as Receipt)
                }

                cardSecureProvider.resultDeclined -> onAddCardDeclined()
                cardSecureProvider.resultError -> onAddCardError()
            }
        }
    }

    open fun onAddCardSuccess(receipt: Receipt) {
        cardSecureProvider.voidPreAuth(receipt)
        ApplicationLog.logInfo(TAG, "Add card success")
    }

    open fun onAddCardDeclined() {
        ApplicationLog.logWarning(TAG, "Declined on add card")
    }

    open fun onAddCardError() {
        ApplicationLog.logWarning(TAG, "Error on add card")
    }

    /**
     * Must be called while the fragment is attached, since startActivityForResult needs a host.
     * The fixed request code is what lets onActivityResult recognise the reply.
     */
    protected fun launchCardRegistration() {
        ApplicationLog.logInfo(TAG, "Open 3ds registration screen")
        startActivityForResult(
            cardSecureProvider.cardRegistrationIntent,
            19234
        )
    }

    companion object {
        private val TAG: String = SecureAddCardFragment::class.java.simpleName
    }
}
