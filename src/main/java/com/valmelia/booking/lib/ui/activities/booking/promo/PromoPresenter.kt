/*
 * Turns promo-code actions into repricing requests: applyPromoCode and removePromo push a voucher,
 * or null to clear it, onto a PublishSubject. A subscription made in initialize sets that voucher
 * on the held booking, reprices it through PriceService on the io scheduler, and reports back on
 * the main thread. The priced voucher's state picks the outcome: OK finishes with the voucher,
 * NONE returns the booking and shows the result view, and any other state becomes an error.
 * initialize must run first, since the subject drops items sent before it is subscribed.
 */
package com.valmelia.booking.lib.ui.activities.booking.promo

import com.valmelia.booking.app.R
import com.valmelia.booking.lib.exception.BookingException
import com.valmelia.booking.lib.exception.ValidationException
import com.valmelia.booking.lib.model.Booking
import com.valmelia.booking.lib.model.Voucher
import com.valmelia.booking.lib.services.PriceService
import com.valmelia.booking.lib.utils.format.FormatUtilities
import rx.Notification
import rx.subjects.PublishSubject

class PromoPresenter : com.arellomobile.mvp.MvpPresenter<PromoView2>() {

    private val voucherPublish = PublishSubject.create<Notification<Voucher>>()
    private var booking: Booking? = null
    private lateinit var priceService: PriceService
    private lateinit var subscription: rx.Subscription

    fun applyPromoCode(promoCode: String) {
        // Only the code is set; every other constructor argument is null.
        voucherPublish.onNext(Notification.createOnNext(Voucher(promoCode, null, null, null, null, null)))
    }

    fun removePromo() {
        viewState.showProgress()
        // A null voucher clears the booking's voucher before repricing.
        voucherPublish.onNext(Notification.createOnNext(null))
    }

    private fun subscribeToVouchers() {
        subscription = voucherPublish
                .filter { HasValueFilter(it) }
                .subscribe { notification ->
                    rx.Observable.just(notification.getValue())
                            .map { voucher: Voucher? ->
                                booking?.apply { this.voucher = voucher }
                            }
                            .doOnNext {
                                viewState.showApplyLoading()
                            }
                            .observeOn(rx.schedulers.Schedulers.io())
                            .compose(priceService.getPrice() as rx.Observable.Transformer<Booking?, Booking>)
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe({ pricedBooking: Booking ->
                                when (pricedBooking.voucher.state) {
                                    Voucher.State.OK -> viewState.finishWithVoucher(pricedBooking)
                                    Voucher.State.NONE -> {
                                        viewState.hideProgress()
                                        viewState.finishWithoutVoucher(pricedBooking)
                                        viewState.animateToResult()
                                        viewState.resetApplyButton()
                                    }
                                    // the subscriber routes this to handleException
                                    else -> throw ValidationException(FormatUtilities.getString(R.string.promo_code_invalid))
                                }
                            }, ::handleException)
                }
    }

    /**
     * Shared failure path for pricing errors and the ValidationException thrown for unexpected
     * voucher states: clears progress, resets the apply button and wraps the cause for display.
     */
    private fun handleException(e: Throwable) {
        viewState.hideProgress()
        viewState.resetApplyButton()
        viewState.showError(BookingException(e))
    }

    fun initialize(inputMode: Boolean, priceService: PriceService, booking: Booking?) {
        // Without a booking there is nothing to price, so the screen closes and no subscription is
        // made.
        if (booking == null) {
            viewState.close()
        } else {
            this.booking = booking
            this.priceService = priceService

            subscribeToVouchers()

            val recentVoucher = booking.voucher

            // For example, inputMode false with an existing voucher shows the result view filled
            // with that voucher, while inputMode true always shows the edit form.
            if (inputMode || recentVoucher == null) {
                viewState.showEditForm()
            } else {
                viewState.showResultView()
                viewState.showVoucher(recentVoucher)
            }
        }
    }


    private object HasValueFilter : (Notification<Voucher>) -> Boolean {
        override fun invoke(notification: Notification<Voucher>): Boolean {
            // A removal still passes, because it is an onNext notification carrying null.
            return notification.isOnNext()
        }
    }
}
