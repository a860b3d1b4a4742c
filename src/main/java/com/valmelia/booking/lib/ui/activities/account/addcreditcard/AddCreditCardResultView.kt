package com.valmelia.booking.lib.ui.activities.account.addcreditcard

import e.a.a.g_2

/**
 * Save outcome callbacks: saving shown, then hidden, then success.
 */
interface AddCreditCardResultView : g_2 {
    fun onSuccess()

    fun hideSaving()

    fun showSaving()
}
