/*
 * Prices a booking through an RxJava transformer: getPrice runs isBookingValid,
 * isMethodOfPaymentValid and isPromoAllowed in that order, each returning the same booking, then
 * sends a pricing copy to WsClient and pairs the input with the reply. Any exception a check
 * throws ends the stream with an error before the network call.
 */
package com.valmelia.booking.lib.services

import com.google.inject.Inject
import com.valmelia.booking.lib.model.Booking
import com.valmelia.booking.lib.network.WsClient
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper
import org.apache.commons.lang3.StringUtils
import rx.Observable

/**
 * Service that allows to get booking price. Also provides generic
 * validation of a booking.
 */
class PriceService @Inject
constructor(internal var wsClient: WsClient, internal var bookingDataBaseHelper: BookingDatabaseHelper, private val propertiesProvider: BookingPropertiesProvider) {

    /**
     * Generic booking validation routine
     */
    internal fun isBookingValid(booking: Booking): Booking {
        BookingBusinessLogic.validateBookingStops(booking.stops)
        BookingBusinessLogic.validateBookingExtras(booking.bookingExtras)
        return booking
    }

    /**
     * Generic credit card validation routine
     */
    internal fun isMethodOfPaymentValid(booking: Booking): Booking {
        val methodOfPayment = booking.methodOfPayment
        if (!CreditCardBusinessLogic.isAccountPrepayment(methodOfPayment)
                && !CreditCardBusinessLogic.isCreditPrepayment(methodOfPayment))
            // Card expiry is checked against the booking date only when payment is neither account
            // nor credit prepayment.
            BookingBusinessLogic.validateCreditCardDate(booking.bookingDate.toDate(),
                    booking.creditCard)
        return booking
    }

    /**
     * Prevent promo codes and prices to be passed into we backend if
     * those features are disabled.
     */
    internal fun isPromoAllowed(booking: Booking):Booking {
        // With promos hidden, voucher and price are cleared on the booking object itself, so the
        // caller's instance changes too.
        if (!propertiesProvider.isPromoDisplayed()) {
            booking.voucher = null
            booking.price = null
        }
        return booking
    }

    fun getPrice(): Observable.Transformer<Booking, Booking> {
        return Observable.Transformer<Booking, Booking> { bookingObs ->
            bookingObs
                    .map { booking -> isBookingValid(booking) }
                    .map { booking -> isMethodOfPaymentValid(booking) }
                    .map { booking -> isPromoAllowed(booking) }
                    .flatMap(
                    {booking -> wsClient.getBookingPriceAsObservable(BookingBusinessLogic.cloneBookingForPricing(booking, bookingDataBaseHelper))}, {bookingIn, bookingOut -> bookingIn to bookingOut}
            )
                    .map {
                        // Keep the locally filtered service name on the priced booking
                        val sourse = it.first
                        // first is the booking sent in; second is the priced reply from the
                        // flatMap result selector.
                        val price = it.second
                        val serviceRecord = price.serviceRecord
                        if (serviceRecord != null) {
                            // A null or empty filtered name on the reply is replaced with the
                            // input's; a non-empty one stays.
                            if (StringUtils.isEmpty(serviceRecord.filteredServiceName)) {
                                serviceRecord!!.setName(sourse.serviceRecord.filteredServiceName)
                            }
                        }
                        // The priced booking, not the input, goes downstream.
                        it.second
                    }
        }
    }

}
