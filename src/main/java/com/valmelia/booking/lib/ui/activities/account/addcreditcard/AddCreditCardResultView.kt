/*
 * Callbacks a presenter uses to show or hide a saving indicator and to report that the card was
 * saved.
 */
package com.valmelia.booking.lib.ui.activities.account.addcreditcard

import com.arellomobile.mvp.MvpView

interface AddCreditCardResultView : MvpView {
    fun onSuccess()

    fun hideSaving()

    fun showSaving()
}
