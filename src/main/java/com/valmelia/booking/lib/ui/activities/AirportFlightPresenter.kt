/*
 * Looks up a flight number through WsClient and turns the returned trips into view state. start
 * stores the client and date, and calls loadFlightDetails when the number is non-empty. The
 * response, handled on the main thread, either uses the only trip or asks the view to choose, and
 * that choice comes back through selectArrivalTrip or selectDepartureTrip. populateView then
 * formats the trip's flight dates, picks labels by direction and preselects the date equal to the
 * one given to start. showTripDetails reads the stored calendars, so a trip must be populated
 * first.
 */
package com.valmelia.booking.lib.ui.activities

import com.valmelia.booking.ids.StringIds
import com.valmelia.booking.lib.exception.BookingException
import com.valmelia.booking.lib.model.AirportTripType
import com.valmelia.booking.lib.model.FlightResponse
import com.valmelia.booking.lib.network.WsClient
import com.valmelia.booking.lib.ui.activities.booking.time.flightdetails.parseCalendar
import com.valmelia.booking.lib.utils.format.FormatUtilities
import com.valmelia.booking.lib.utils.format.FormatUtilitiesFactory
import com.valmelia.booking.lib.utils.SubscriptionUtils
import com.valmelia.booking.lib.model.AirportTrip
import rx.functions.Action1

import java.util.Calendar
import java.util.Date

class AirportFlightPresenter : com.arellomobile.mvp.MvpPresenter<AirportFlightView>() {
    private lateinit var wsClient: WsClient
    /**
     * Holds the running lookup so that a new lookup or onDestroy can cancel it.
     */
    private var subscription: rx.Subscription? = null
    private var selectedDate: Date? = null
    private val formatter = FormatUtilitiesFactory.getDefaultInstance().formatUtilities

    private lateinit var airportTrip: AirportTrip
    private lateinit var trips: List<AirportTrip>
    private lateinit var calendars: List<Calendar>

    fun start(
        wsClient: WsClient,
        flightNumber: String,
        date: Date?
    ) {
        this.wsClient = wsClient
        this.selectedDate = date

        viewState.setFlightNumber(flightNumber)

        if (org.apache.commons.lang3.StringUtils.isNotEmpty(flightNumber)) {
            loadFlightDetails(flightNumber)
        }
    }

    /**
     * The calendars are kept in a field so showTripDetails can map a list index back to a date.
     * indexOfFirst returns -1 when no date equals selectedDate, including when it is null, and
     * that -1 is passed on to the view.
     */
    private fun populateView() {
        calendars = airportTrip.flightDates
            .map { it.value }
            .map { parseCalendar(it) }
        val dates = calendars.map { formatter.formatDate(it.time, false, true) }
        viewState.setCalendars(dates)

        var transferTitle = StringIds.transfer_to
        var dateLabel = StringIds.departure_date_title

        // The default labels suit a departure, and an arrival swaps both labels to their "from"
        // and arrival forms.
        if (airportTrip.type == AirportTripType.ARRIVAL) {
            transferTitle = StringIds.transfer_from
            dateLabel = StringIds.arrival_date_title
        }

        viewState.setTransferLabel(FormatUtilities.getString(transferTitle))
        viewState.setDateLabel(FormatUtilities.getString(dateLabel))
        viewState.setAddressText(airportTrip.meetingPlace.formattedAddress)

        viewState.setLoading(true)

        val index = calendars.indexOfFirst { it.time == selectedDate }
        viewState.setSelectedCalendar(index)
    }

    /**
     * first throws NoSuchElementException if no trip of this type came back, and trips must
     * already be set by a response.
     */
    fun selectArrivalTrip() {
        airportTrip = trips.first { it.type == AirportTripType.ARRIVAL }

        populateView()
    }

    fun selectDepartureTrip() {
        airportTrip = trips.first { it.type == AirportTripType.DEPARTURE }

        populateView()
    }

    fun loadFlightDetails(flightNumber: String) {
        // Cancels any earlier lookup so that a stale response cannot overwrite the trips from a
        // newer one.
        SubscriptionUtils.unsubscribe(subscription)

        subscription = wsClient.flightDetails(flightNumber)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe { viewState.showFlightDetailsProgress() }
            .doAfterTerminate { viewState.hideFlightDetailsProgress() }
            .subscribe(
                Action1 { it: FlightResponse? ->
                    trips = it!!.trips!!

                    // A single trip is shown directly, otherwise the user picks arrival or departure
                    if (trips.size == 1) {
                        airportTrip = trips[0]

                        populateView()
                    } else {
                        viewState.showTripChoice(
                            FormatUtilities.getString(StringIds.trip_choice_title, flightNumber),
                            FormatUtilities.getString(StringIds.from_airport),
                            FormatUtilities.getString(StringIds.to_airport)
                        )
                    }
                },
                Action1 { e: Throwable ->
                    viewState.showError(
                        BookingException(e)
                    )
                }
            )
    }

    override fun onDestroy() {
        super.onDestroy()

        SubscriptionUtils.unsubscribe(subscription)
    }

    /**
     * index addresses the calendars built by populateView, so it must lie within their range. The
     * trip's type and counterpart airport are forwarded unchanged.
     */
    fun showTripDetails(index: Int, flightNumber: String) {
        val flightDate = calendars[index].time
        val meetingPlace = airportTrip.meetingPlace

        viewState.showFlightDetails(
            flightNumber,
            flightDate,
            meetingPlace,
            airportTrip.type,
            airportTrip.counterpartAirport
        )
    }
}
