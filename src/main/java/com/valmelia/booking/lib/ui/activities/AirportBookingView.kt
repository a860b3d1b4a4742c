/*
 * The commands the airport booking presenter sends to its screen: booking refreshes, showing a
 * stop at a position, and the submit state.
 */
package com.valmelia.booking.lib.ui.activities

import com.valmelia.booking.lib.model.Booking

interface AirportBookingView : com.arellomobile.mvp.MvpView {
    fun updateBooking(booking: Booking)

    fun showStop(booking: Booking, position: Int, pickup: Boolean)

    fun setSubmitEnabled(enabled: Boolean)
}
