/*
 * Base activity that turns the result of a card registration screen into success, decline or error
 * callbacks. It compares against the result codes and receipt key from the host's
 * CardSecureProvider. Only request code 19999 is handled here, and all other results go to the
 * superclass. On success the default handler voids the pre-authorisation on the returned receipt
 * and logs, and subclasses can override the open callbacks.
 */
package com.valmelia.booking.ui.card

import android.content.Intent
import android.os.Parcelable
import com.judopay.model.Receipt
import com.valmelia.booking.lib.log.ApplicationLog
import com.valmelia.booking.ui.cached.CachedViewActivity

abstract class SecureAddCardActivity : CachedViewActivity(), CardSecureHost {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 19999: request code of the card registration result
        if (requestCode == 19999) {
            // A result code that matches none of the provider's three values, such as a cancel, is
            // dropped with no callback.
            when (resultCode) {
                cardSecureProvider.resultSuccess -> {
                    // The success branch needs non-null data holding a Receipt under receiptKey; a
                    // null intent fails the !! and any other parcel fails the cast.
                    val parcel: Parcelable =
                        data!!.getParcelableExtra(cardSecureProvider.receiptKey)
                    onAddCardSuccess(parcel as Receipt)
                }

                cardSecureProvider.resultDeclined -> onAddCardDeclined()
                cardSecureProvider.resultError -> onAddCardError()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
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

    companion object {
        private val TAG: String = SecureAddCardActivity::class.java.simpleName
    }
}
