package com.valmelia.booking.lib.ui.activities

import com.valmelia.booking.lib.model.Booking

interface AirportBookingView : e.a.a.g_2 {
    fun updateBooking(booking: Booking)

    /**
     * The presenter passes 1 for a pickup stop and 2 for any other.
     */
    fun showStop(booking: Booking, position: Int, pickup: Boolean)

    fun setSubmitEnabled(enabled: Boolean)
}
