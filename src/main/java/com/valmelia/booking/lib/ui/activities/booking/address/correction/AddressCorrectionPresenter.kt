package com.valmelia.booking.lib.ui.activities.booking.address.correction

import e.a.a.d_2

class AddressCorrectionPresenter : d_2<AddressCorrectionView>() {

    /**
     * Passes the text through unchanged. Nothing is trimmed or validated here.
     */
    fun submitCorrection(correctedAddress: String) {
        viewState.returnCorrectedAddress(correctedAddress)
    }
}
