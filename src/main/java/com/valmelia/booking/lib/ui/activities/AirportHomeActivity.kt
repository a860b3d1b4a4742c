/*
 * Runs the airport booking home screen. onCreate connects the presenter to CreateBookingService
 * and the credit card manager, forwards every flight-number edit to the presenter, and opens
 * TransferFlightDetailsActivity with request code 0 when submit is pressed. The presenter drives
 * the screen back through AirportBookingView callbacks: setSubmitEnabled, showStop
 * (AddressActivity, request codes 1 and 2) and updateBooking (BookingDetailsActivity, request code
 * 3). onActivityResult sends each result to the presenter or the service according to its request
 * code. The root layout animates into a second constraint set after the first layout pass and
 * again on each tap.
 */
package com.valmelia.booking.lib.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.jakewharton.rxbinding.widget.RxTextView
import com.valmelia.booking.ids.ColorIds
import com.valmelia.booking.ids.DrawableIds
import com.valmelia.booking.ids.ResourceIds
import com.valmelia.booking.ids.ViewIds
import com.valmelia.booking.lib.model.Address
import com.valmelia.booking.lib.model.AirportTripType
import com.valmelia.booking.lib.model.Booking
import com.valmelia.booking.lib.model.Place
import com.valmelia.booking.lib.services.CreditCardManager
import com.valmelia.booking.lib.ui.activities.booking.address.AddressActivity
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity
import com.valmelia.booking.lib.ui.activities.booking.map.CreateBookingService
import com.valmelia.booking.lib.ui.activities.main.BaseDrawerActivity
import com.valmelia.booking.lib.ui.view.EchoToolbar
import com.valmelia.booking.lib.utils.ActivityUtils
import com.valmelia.booking.lib.utils.annotations.ExtraKeys
import java.util.Date
import javax.inject.Inject

/**
 * The second key listed here is the action that onReceiveUpdate reacts to.
 */
@ExtraKeys("com.magenta.booking.android.extra.services_updated", "com.magenta.booking.android.extra.extras_updated")
class AirportHomeActivity : BaseDrawerActivity(), AirportBookingView {

    /**
     * Not injected here, yet onCreate uses it right away, so it must be assigned before onCreate
     * runs.
     */
    lateinit var airportHomePresenter: AirportBookingPresenter

    /**
     * Passed to the presenter in onCreate, right after the service is attached and initialised.
     */
    @Inject
    internal lateinit var creditCardManager: CreditCardManager
    @Inject
    lateinit var createBookingService: CreateBookingService

    override fun getLayoutRes(): Int
        = ViewIds.activity_airport_home

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        window.setBackgroundDrawableResource(DrawableIds.airport_window_background)

        if (Build.VERSION.SDK_INT >= 21) {
            // Window transitions exist only from API 21, which is why this is guarded; a null
            // enter transition means no enter animation.
            window.enterTransition = null
        }

        // The service is linked to the presenter before its init runs, so anything init reports
        // reaches this presenter.
        createBookingService.attach(airportHomePresenter).init()
        airportHomePresenter.setCreditCardManager(creditCardManager)

        // Every tap applies the same target constraint set, so once the layout is in that state,
        // later taps change nothing visible.
        findViewById<ConstraintLayout>(ResourceIds.airport_home_root).setOnClickListener {
            runLayoutTransition()
        }
        // post waits until the root has been laid out, so the first transition animates from the
        // inflated constraints, and the toolbar changes apply to a view that is ready.
        findViewById<ConstraintLayout>(ResourceIds.airport_home_root).post {
            runLayoutTransition()
            findViewById<EchoToolbar>(ResourceIds.airport_toolbar).toolbar.title = null
            findViewById<EchoToolbar>(ResourceIds.airport_toolbar).applyStatusBarPadding()
            findViewById<EchoToolbar>(ResourceIds.airport_toolbar).setIconColor(resources.getColor(ColorIds.airport_toolbar_icon))
        }

        ActivityUtils.init(this)


        // RxTextView also emits the current text on subscribe, so the presenter gets the starting
        // value as well as each later edit.
        RxTextView.textChanges(findViewById<EditText>(ResourceIds.airport_flight_number_input)).subscribe { seq -> airportHomePresenter.onFlightNumberChanged(seq.toString()) }
        findViewById<Button>(ResourceIds.airport_submit_button).setOnClickListener {
            // Request code 0. The date is null, so the details screen starts with only the typed
            // flight number.
            startActivityForResult(TransferFlightDetailsActivity.createIntent(this, findViewById<EditText>(ResourceIds.airport_flight_number_input).text.toString(), null), 0)
        }

        drawer.getDrawerLayout().setStatusBarBackground(DrawableIds.airport_drawer_status_bar)

        // Lets a caller open this screen with the drawer already open. The flag defaults to false
        // when the extra is missing.
        if (intent.getBooleanExtra("extra_open_drawer", false)) {
            openDrawer()
        }
    }

    /**
     * isFullAddress true uses request code 1 (result goes to onDropSelected); false uses 2 (result
     * goes to onPickupSelected).
     */
    override fun showStop(booking: Booking, stopIndex: Int, isFullAddress: Boolean) {
        startActivityForResult(AddressActivity.createIntent(this, booking, null, stopIndex, isFullAddress),
                if (isFullAddress) 1 else 2)
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        findViewById<Button>(ResourceIds.airport_submit_button).isEnabled = enabled
    }

    /**
     * Each request code matches a launch in this class, apart from 4. Codes not listed fall
     * through to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // The place comes back as a Parcelable under "data". The safe cast drops the result
            // silently if it is not a Place.
            1 -> if (resultCode == Activity.RESULT_OK && data != null) {
                (data.getParcelableExtra<Parcelable>("data") as? Place)?.let {
                    airportHomePresenter.onDropSelected(it)
                }
            }
            2 -> if (resultCode == Activity.RESULT_OK && data != null) {
                (data.getParcelableExtra<Parcelable>("data") as? Place)?.let {
                    airportHomePresenter.onPickupSelected(it)
                }
            }
            // A result code of 0 equals Activity.RESULT_CANCELED.
            3 -> if (resultCode == 0) {
                createBookingService.onBookingCancelled()
            } else if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // A RESULT_OK without a Booking under "data" throws here.
                    val booking = data.getParcelableExtra<Booking>("data")!!

                    // Starts root, parent and booking details as one stack, so Back from the
                    // details screen goes through parent and root instead of returning here.
                    val taskStackBuilder = TaskStackBuilder.create(this)

                    taskStackBuilder.addNextIntent(navigationManager.createRootIntent(this))
                    taskStackBuilder.addNextIntent(navigationManager.createParentIntent(this))
                    val id = booking.remoteId
                    val bookingIntent = BookingDetailsActivity.createIntentForRemoteId(this, id)
                    taskStackBuilder.addNextIntent(bookingIntent)
                    taskStackBuilder.startActivities()
                }
            }
            // Every result for this code is treated as a cancellation, whatever the result code.
            4 -> createBookingService.onBookingCancelled()
            // These keys must match the extras set in
            // TransferFlightDetailsActivity.showFlightDetails. A missing extra throws through
            // either !! or the non-null casts.
            0 -> if (resultCode == Activity.RESULT_OK && data != null) {
                airportHomePresenter.setFlightDetails(
                        data.getSerializableExtra("date") as Date,
                        data.getStringExtra("flight_number")!!,
                        data.getParcelableExtra<Address>("address")!!,
                        data.getStringExtra("counterpartAirport")!!,
                        data.getSerializableExtra("airportTripType") as AirportTripType
                )
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Request code 3; the branch for 3 handles both cancel and success.
     */
    override fun updateBooking(booking: Booking) {
        startActivityForResult(BookingDetailsActivity.createIntent(this, booking, true, null),
                3)
    }

    /**
     * Only on API 23 and up. It clears the translucent and fullscreen flags so the solid status
     * bar colour shows.
     */
    override fun setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = window
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.statusBarColor = ContextCompat.getColor(this, ColorIds.airport_status_bar)
        }
    }

    /**
     * The base handling runs first. Only the extras action is forwarded to the service; the
     * services action gets no extra handling here.
     */
    override fun onReceiveUpdate(action: String) {
        super.onReceiveUpdate(action)

        when (action) {
            "com.magenta.booking.android.extra.extras_updated" -> createBookingService.onExtrasUpdateReceived()
        }
    }

    private fun runLayoutTransition() {
        // The target constraints are copied from a second layout resource, not from the current
        // one.
        val set = ConstraintSet().apply { clone(this@AirportHomeActivity, ViewIds.activity_airport_home_transition) }
        val transition = AutoTransition().apply {
            interpolator = LinearInterpolator()
            duration = 300
        }

        // beginDelayedTransition must come before applyTo so the constraint change is captured and
        // animated linearly over 300 ms.
        TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(ResourceIds.airport_home_root), transition)
        set.applyTo(findViewById<ConstraintLayout>(ResourceIds.airport_home_root))
    }
}
