package com.valmelia.booking.lib.ui.activities.booking.promo

import com.valmelia.booking.lib.exception.BookingException
import com.valmelia.booking.lib.model.Booking
import com.valmelia.booking.lib.model.Voucher

/**
 * Callbacks the promo presenter invokes on its view: switching between edit and result panels,
 * progress and apply-button states, error display, and returning the booking with or without a
 * voucher.
 */
interface PromoView2 : com.arellomobile.mvp.MvpView {
    fun finishWithVoucher(promo: Booking)
    fun showResultView()
    fun showApplyLoading()
    fun finishWithoutVoucher(promo: Booking)
    fun showEditForm()
    fun close()
    fun showVoucher(voucher: Voucher)
    fun hideProgress()
    fun animateToResult()
    fun showError(error: BookingException)
    fun showProgress()
    fun resetApplyButton()
}
