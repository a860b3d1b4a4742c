/*
 * The single callback through which the presenter hands the corrected address back to the screen.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.correction

import com.arellomobile.mvp.MvpView

interface AddressCorrectionView : MvpView {

    fun returnCorrectedAddress(corrected: String)
}
