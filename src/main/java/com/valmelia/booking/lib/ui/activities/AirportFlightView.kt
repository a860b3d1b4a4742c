/*
 * The screen contract for the flight lookup: text and label setters, progress toggles, a prompt to
 * choose a trip direction, a date list with a selected index, and a final hand-off of the chosen
 * flight details.
 */
package com.valmelia.booking.lib.ui.activities

import com.valmelia.booking.lib.model.Address
import com.valmelia.booking.lib.model.AirportTripType
import com.valmelia.booking.ids.mvp.BookingView
import java.util.Date

interface AirportFlightView : BookingView {
    fun setFlightNumber(flightNumber: String)

    fun setTransferLabel(transferTitle: String)

    fun setDateLabel(dateTitle: String)

    fun setAddressText(address: String)

    fun setLoading(loading: Boolean)

    fun hideFlightDetailsProgress()

    fun showFlightDetailsProgress()

    fun showTripChoice(
        tripsFountAt: String,
        arrivalStr: String,
        departureStr: String
    )

    fun setCalendars(calendars: List<String>)

    /**
     * Receives -1 when none of the dates matches the requested one.
     */
    fun setSelectedCalendar(index: Int)

    fun showFlightDetails(
        flightNumber: String,
        date: Date,
        address: Address,
        type: AirportTripType,
        counterpartAirport: String
    )
}
