/*
 * Passes the submitted address unchanged to the view, which returns it as the screen's result.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.correction

import com.arellomobile.mvp.MvpPresenter

class AddressCorrectionPresenter : MvpPresenter<AddressCorrectionView>() {

    fun submitCorrection(correctedAddress: String) {
        viewState.returnCorrectedAddress(correctedAddress)
    }
}
