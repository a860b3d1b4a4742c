/*
 * Collects flight details for an airport transfer and returns them to the caller as an activity
 * result. onCreate starts the presenter with the flight number and the optional date from the
 * intent. Pressing Done in the number field asks the presenter to load details, and submit sends
 * the wheel's selected index and the typed number to showTripDetails. The presenter answers
 * through AirportFlightView: it fills the date wheel, labels and address, toggles the two progress
 * indicators, shows errors or a two-button trip choice, and finally calls showFlightDetails. That
 * call sets RESULT_OK with the extras AirportHomeActivity reads, then finishes.
 */
package com.valmelia.booking.lib.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.inject.Inject
import com.jakewharton.rxbinding.view.RxView
import com.jakewharton.rxbinding.widget.RxTextView
import com.valmelia.booking.ids.ResourceIds
import com.valmelia.booking.ids.StringIds
import com.valmelia.booking.ids.ViewIds
import com.valmelia.booking.adapter.CenteredWheelAdapter
import com.valmelia.booking.ui.cached.CachedViewActivity
import com.valmelia.booking.lib.exception.BookingException
import com.valmelia.booking.lib.model.Address
import com.valmelia.booking.lib.model.AirportTripType
import com.valmelia.booking.lib.network.WsClient
import com.valmelia.booking.lib.ui.dialogs.DialogOptions
import com.valmelia.booking.lib.ui.dialogs.FullScreenDialogFragment
import com.valmelia.booking.lib.ui.view.ButtonItem
import com.valmelia.booking.lib.ui.view.EchoProgressBar
import com.valmelia.booking.lib.ui.view.EchoToolbar
import com.valmelia.booking.lib.ui.view.ObservableWheelVerticalView
import com.valmelia.booking.lib.ui.view.ProgressButton
import com.valmelia.booking.lib.utils.CollectionUtils
import com.valmelia.booking.lib.utils.reactive.ViewTransformers
import java.util.Date

class TransferFlightDetailsActivity : CachedViewActivity(), AirportFlightView {

    @field:Inject
    internal lateinit var wsClient: WsClient

    /**
     * Not injected; it must be assigned before onCreate calls start on it.
     */
    lateinit var transferFlightDetailsPresenter: AirportFlightPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ViewIds.activity_transfer_flight_details)

        // Throws if the extra is missing; createIntent always sets it. The date extra may be null.
        val flightNumber = intent.getStringExtra(EXTRA_FLIGHT_NUMBER)!!
        transferFlightDetailsPresenter.start(wsClient, flightNumber, intent.getSerializableExtra(EXTRA_FLIGHT_DATE) as Date?)
        setupToolbar()

        // Only events that pass StatusFilter trigger a load. The text is read again when the event
        // fires, so later edits are used.
        RxTextView.editorActionEvents(findViewById<EditText>(ResourceIds.transfer_flight_number_input)).filter(StatusFilter.instance)
            .compose(ViewTransformers.debounceClicks()).subscribe { _ ->
                transferFlightDetailsPresenter.loadFlightDetails(findViewById<EditText>(ResourceIds.transfer_flight_number_input).text.toString())
            }
        RxView.clicks(findViewById<ProgressButton>(ResourceIds.transfer_submit_button)).compose(ViewTransformers.debounceClicks())
            .subscribe {
                // The index follows the order of the dateStrings last passed to setCalendars.
                val selectedIndex = findViewById<ObservableWheelVerticalView>(ResourceIds.transfer_date_wheel).currentItem
                transferFlightDetailsPresenter.showTripDetails(selectedIndex, findViewById<EditText>(ResourceIds.transfer_flight_number_input).text.toString())
            }
    }

    private fun setupToolbar() {
        // The EchoToolbar's inner toolbar becomes the action bar. Its built-in title is hidden,
        // and the title is set on the EchoToolbar instead.
        setSupportActionBar(findViewById<EchoToolbar>(ResourceIds.airport_toolbar).toolbar)
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
        findViewById<EchoToolbar>(ResourceIds.airport_toolbar).setTitle(getString(StringIds.transfer_flight_details_title))
    }

    override fun setFlightNumber(flightNumber: String) {
        findViewById<EditText>(ResourceIds.transfer_flight_number_input).setText(flightNumber)
    }

    /**
     * Address is cast to Parcelable to pick that putExtra overload. Date and the trip type are
     * read back with getSerializableExtra. finish runs only after the result is set.
     */
    override fun showFlightDetails(
        flightNumber: String,
        date: Date,
        arrivalAirport: Address,
        type: AirportTripType,
        counterpartAirport: String
    ) = setResult(
        RESULT_OK,
        Intent()
            .putExtra("date", date)
            .putExtra("flight_number", flightNumber)
            .putExtra("airportTripType", type)
            .putExtra("counterpartAirport", counterpartAirport)
            .putExtra("address", arrivalAirport as Parcelable)
    ).run { finish() }

    /**
     * A null exception is replaced by a default BookingException, so the dialog always has one.
     * The detail views are then hidden and submit is disabled.
     */
    override fun showError(exception: BookingException?) {
        showDialog(
            FullScreenDialogFragment.newInstance(
                DialogOptions.create().setException(exception ?: BookingException()).setTitle(getString(StringIds.transfer_flight_error_title)),
                null
            )
        )
        onFlightDetailsLoaded(false)
        setLoading(false)
    }

    /**
     * Detail views stay hidden and submit stays disabled until setCalendars or setLoading changes
     * them.
     */
    override fun showFlightDetailsProgress() {
        CollectionUtils.hideKeyboard(this)
        findViewById<EchoProgressBar>(ResourceIds.transfer_progress).visibility = VISIBLE
        onFlightDetailsLoaded(false)
        setLoading(false)
    }

    override fun hideFlightDetailsProgress() {
        findViewById<EchoProgressBar>(ResourceIds.transfer_progress).visibility = GONE
    }

    override fun showProgress() {
        CollectionUtils.hideKeyboard(this)
        // This class sets state 1 here and 0 in hideProgress, and no other value.
        findViewById<ProgressButton>(ResourceIds.transfer_submit_button).state = 1
    }

    override fun hideProgress() {
        findViewById<ProgressButton>(ResourceIds.transfer_submit_button).state = 0
    }

    override fun setCalendars(dateStrings: List<String>) {
        // Showing the detail views comes first. A non-cyclic wheel stops at the first and last
        // date instead of wrapping around.
        onFlightDetailsLoaded(true)
        val adapter = CenteredWheelAdapter(this, dateStrings.toTypedArray(), ViewIds.item_transfer_date_wheel)
        with(findViewById<ObservableWheelVerticalView>(ResourceIds.transfer_date_wheel)) {
            viewAdapter = adapter
            isCyclic = false
        }
    }

    override fun setDateLabel(labelString: String) {
        findViewById<TextView>(ResourceIds.transfer_date_label).text = labelString
    }

    override fun setSelectedCalendar(index: Int) {
        findViewById<ObservableWheelVerticalView>(ResourceIds.transfer_date_wheel).setCurrentItem(index)
    }

    override fun setTransferLabel(text: String) {
        findViewById<TextView>(ResourceIds.transfer_label).text = text
    }

    override fun setAddressText(formattedAddress: String) {
        findViewById<TextView>(ResourceIds.transfer_address_text).text = formattedAddress
    }

    /**
     * true enables the submit button and false disables it; showError and
     * showFlightDetailsProgress both pass false.
     */
    override fun setLoading(enabled: Boolean) {
        findViewById<ProgressButton>(ResourceIds.transfer_submit_button).isEnabled = enabled
    }

    override fun showTripChoice(
        flightNumber: String,
        positiveButton: String,
        negativeButton: String
    ) {
        // The flight number passed in is used as the dialog message.
        val dialogOptions = DialogOptions.create()
            .setMessage(flightNumber)
            .addButton(ButtonItem(positiveButton, ID_POSITIVE))
            .addButton(ButtonItem(negativeButton, ID_NEGATIVE))
        // The positive button selects the arrival trip and the negative button the departure trip.
        // Any other id is ignored.
        val fragment = FullScreenDialogFragment.newInstance(dialogOptions, object : FullScreenDialogFragment.ButtonListener {
            override fun onClick(buttonId: Int) {
                when (buttonId) {
                    ID_POSITIVE -> transferFlightDetailsPresenter.selectArrivalTrip()
                    ID_NEGATIVE -> transferFlightDetailsPresenter.selectDepartureTrip()
                }
            }
        })
        // Added through a fragment transaction, while showError uses showDialog.
        showFragment(fragment)
    }

    private fun showFragment(fragment: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        // Replaces the content container and adds the change to the back stack, so Back removes
        // the dialog and restores the form.
        ft.replace(android.R.id.content, fragment, "dialog_fragment")
        ft.addToBackStack(fragment.javaClass.name)
        ft.commit()
    }

    /**
     * Toggles visibility of the landing time and departure airport views.
     *
     * @param setVisible
     */
    private fun onFlightDetailsLoaded(setVisible: Boolean) {
        // All four views use the same flag, so they always appear and disappear together.
        findViewById<TextView>(ResourceIds.transfer_date_label).visibility = if (setVisible) VISIBLE else GONE
        findViewById<FrameLayout>(ResourceIds.transfer_date_wheel_frame).visibility = if (setVisible) VISIBLE else GONE
        findViewById<TextView>(ResourceIds.transfer_label).visibility = if (setVisible) VISIBLE else GONE
        findViewById<TextView>(ResourceIds.transfer_address_text).visibility = if (setVisible) VISIBLE else GONE
    }

    companion object {

        internal const val EXTRA_FLIGHT_NUMBER = "extra_flight_number"
        private const val EXTRA_FLIGHT_DATE = "extra_flight_date"
        /**
         * These ids are given to ButtonItem and compared in onClick, so they must stay distinct.
         */
        private const val ID_POSITIVE = 1
        private const val ID_NEGATIVE = 2

        @JvmStatic
        fun createIntent(context: Context, flightNumber: String, flightDate: Date?): Intent {
            return Intent(context, TransferFlightDetailsActivity::class.java)
                .putExtra(EXTRA_FLIGHT_NUMBER, flightNumber)
                .putExtra(EXTRA_FLIGHT_DATE, flightDate)
        }
    }
}
