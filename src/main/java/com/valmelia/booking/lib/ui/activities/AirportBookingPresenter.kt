/*
 * Keeps the booking for an airport trip and applies the user's choices to it through
 * BookingBusinessLogic, then pushes the result to the view. The booking arrives through
 * onBookingCreated and the card manager through setCreditCardManager. Both lateinit fields must be
 * set before a stop is added or flight details are applied, or Kotlin throws
 * UninitializedPropertyAccessException. Flight details add the airport as a stop whose type
 * follows the trip type, and mark the booking's workflow as flight-number based.
 */
package com.valmelia.booking.lib.ui.activities

import com.valmelia.booking.ids.StringIds
import com.valmelia.booking.lib.model.Address
import com.valmelia.booking.lib.model.AddressPlace
import com.valmelia.booking.lib.model.AirportTripType
import com.valmelia.booking.lib.model.Booking
import com.valmelia.booking.lib.model.BookingDate
import com.valmelia.booking.lib.model.BookingStop
import com.valmelia.booking.lib.model.JobWorkflowType
import com.valmelia.booking.lib.model.Place
import com.valmelia.booking.lib.services.BookingBusinessLogic
import com.valmelia.booking.lib.services.CreditCardManager
import com.valmelia.booking.lib.ui.activities.booking.map.OnBookingCreateListener
import com.valmelia.booking.lib.utils.TripTypeMapper
import com.valmelia.booking.lib.utils.format.FormatUtilities
import com.valmelia.booking.lib.utils.format.FormatUtilitiesFactory

import java.util.Date

class AirportBookingPresenter : com.arellomobile.mvp.MvpPresenter<AirportBookingView>(), OnBookingCreateListener {
    private lateinit var booking: Booking
    private lateinit var creditCardManager: CreditCardManager

    fun onPickupSelected(place: Place) {
        addStop(place, BookingStop.StopType.PICKUP)
    }

    fun onDropSelected(place: Place) {
        addStop(place, BookingStop.StopType.DROP)
    }

    /**
     * Shared by both selection handlers. The stop is created and the payment method is re-checked
     * against the card manager, so the view gets the booking only after both changes.
     */
    private fun addStop(place: Place, stopType: BookingStop.StopType) {
        BookingBusinessLogic.createStop(booking, place, stopType)
        BookingBusinessLogic.invalidateBookingMethodOfPayment(booking, creditCardManager)

        viewState.updateBooking(booking)
    }

    fun setCreditCardManager(creditCardManager: CreditCardManager) {
        this.creditCardManager = creditCardManager
    }

    override fun onBookingCreated(booking: Booking) {
        this.booking = booking
    }

    fun setFlightDetails(
        date: Date,
        flightNumber: String,
        arrivalAirport: Address,
        counterpartAirport: String,
        airportTripType: AirportTripType
    ) {
        // The airport address becomes a stop whose type comes from TripTypeMapper, and the
        // returned stop is kept so the flight fields below can be filled in on it.
        val stop = BookingBusinessLogic.createStop(
            booking,
            AddressPlace(arrivalAirport),
            TripTypeMapper.toStopType(airportTripType)
        )

        booking.bookingDate = BookingDate(date)
        booking.tripType = airportTripType

        stop.flightNumber = flightNumber
        stop.scheduledLandingDate = date
        stop.departureAirport = counterpartAirport

        // Only departures get generated notes, built from the flight number and the formatted
        // date.
        if (airportTripType == AirportTripType.DEPARTURE) {
            stop.notes = FormatUtilities.getString(
                StringIds.departure_flight_notes,
                flightNumber,
                FormatUtilitiesFactory.getDefaultInstance().formatUtilities.formatDateTime(date, true)
            )
        }

        booking.jobWorkflowType = JobWorkflowType.AIRPORT_FLIGHT_NUMBER
        // Pickup stops go to position 1, all others to position 2
        viewState.showStop(booking, if (stop.isPickup) 1 else 2, stop.isPickup)
    }

    /**
     * Submit is enabled only when the number has a non-whitespace character, so an empty or
     * all-space entry keeps it disabled.
     */
    fun onFlightNumberChanged(flightNumber: String) {
        viewState.setSubmitEnabled(flightNumber.isNotBlank())
    }
}
