package com.valmelia.booking.lib.ui.activities.booking.address.correction

import e.a.a.g_2

interface AddressCorrectionView : g_2 {

    /**
     * Receives the edited address to return to the caller.
     */
    fun returnCorrectedAddress(corrected: String)
}
