/*
 * Drives the airport variant from the app's launch to a booked flight transfer, and checks that an
 * unknown flight books nothing. Robolectric does not chain activities, so each screen is built
 * from the intent the previous one started. Each result is handed back by hand with receiveResult,
 * which makes the home screen react as if the screen had really closed. home() is run first by
 * both tests: it sets the airport config flag, signs the seed account in with a location fix, and
 * returns the home screen the welcome screen chose. The flight screen's answer comes from the
 * server through the app rule.
 */
package com.valmelia.booking.booking;

import static com.valmelia.booking.account.Screens.click;
import static com.valmelia.booking.account.Screens.nextScreen;
import static com.valmelia.booking.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.TextView;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.R;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.lib.model.AddressPlace;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.JobWorkflowType;
import com.valmelia.booking.lib.ui.activities.AirportHomeActivity;
import com.valmelia.booking.lib.ui.activities.TransferFlightDetailsActivity;
import com.valmelia.booking.lib.ui.activities.booking.address.AddressActivity;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;
import com.valmelia.booking.lib.ui.activities.bookinglist.BookingListActivity;
import com.valmelia.booking.lib.ui.activities.splash.WelcomeActivity;
import com.valmelia.booking.lib.ui.view.ObservableWheelVerticalView;
import com.valmelia.booking.lib.ui.view.ProgressButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/** The airport variant's home books a transfer by flight number: the server's flight fills the airport stop. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AirportTransferTest {

    @Rule
    public AppRule app = new AppRule();

    /** The app's start (signed in, airport variant) opens the airport home. */
    private AirportHomeActivity home() throws Exception {
        // Set before the welcome screen is built, so the flag is in place when it picks its next
        // screen; the assertion below checks that the pick is the airport home.
        AppConfig.getInstance().setString("property_airport_home", "true");
        // Also grants both location permissions and simulates a GPS fix at these coordinates, with
        // the current time as its timestamp.
        BookingFlow.signInAt(app, 51.5074, -0.1278);
        // The launcher's intent for the app's own package, so the welcome screen starts the way a
        // launcher tap would start it.
        Intent launch = app.app.getPackageManager().getLaunchIntentForPackage(app.app.getPackageName());
        Intent next;
        // The welcome controller is closed once the intent it started has been read; only that
        // intent is carried on.
        try (ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup()) {
            next = nextScreen(welcome.get());
        }
        assertEquals(AirportHomeActivity.class.getName(), next.getComponent().getClassName());
        // Built from the welcome screen's intent, so the home gets whatever extras the welcome
        // screen put on it.
        return Robolectric.buildActivity(AirportHomeActivity.class, next).setup().get();
    }

    @Test
    public void aFlightNumberMakesTheAirportPickupOfTheBooking() throws Exception {
        AirportHomeActivity home = home();
        type(home, R.id.airport_flight_number_input, "BA117");
        click(home, R.id.airport_submit_button);
        // The intent the home started on submit; it is needed again later to hand the flight
        // screen's result back to the matching request.
        Intent flightScreen = nextScreen(home);
        assertEquals(TransferFlightDetailsActivity.class.getName(), flightScreen.getComponent().getClassName());

        Activity flight = Robolectric.buildActivity(TransferFlightDetailsActivity.class, flightScreen).setup().get();
        TextView address = flight.findViewById(R.id.transfer_address_text);
        // The submit button is enabled only after the server's flight has come back and its
        // address is shown. idleUntil polls up to 200 rounds, each advancing the main looper 100
        // ms.
        assertTrue("no flight", BookingFlow.idleUntil(() -> address.isShown() && flight.findViewById(R.id.transfer_submit_button).isEnabled()));
        // The shown text is used as the failure message, so a wrong address appears in the test
        // report.
        assertTrue(address.getText().toString(), address.getText().toString().contains("Wallis Road"));
        // the flight of tomorrow
        ((ObservableWheelVerticalView) flight.findViewById(R.id.transfer_date_wheel)).setCurrentItem(1);
        click(flight, R.id.transfer_submit_button);
        // Finishing is the sign that the chosen flight was accepted. The result code is read only
        // after it.
        assertTrue("no flight chosen", BookingFlow.idleUntil(flight::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(flight).getResultCode());

        // the airport is the pickup of an arrival: the address screen asks for the drop
        shadowOf(home).receiveResult(flightScreen, Activity.RESULT_OK, shadowOf(flight).getResultIntent());
        Intent drop = nextScreen(home);
        assertEquals(AddressActivity.class.getName(), drop.getComponent().getClassName());
        // The address screen's answer is built by hand as a "data" extra holding an AddressPlace.
        // The Parcelable cast selects the putExtra overload that stores it as a parcelable.
        shadowOf(home).receiveResult(drop, Activity.RESULT_OK, new Intent().putExtra("data",
                (Parcelable) new AddressPlace(BookingFlow.address("Euston Road, London N1 9AL", 51.5308, -0.1238))));

        Intent sheet = nextScreen(home);
        assertEquals(BookingDetailsActivity.class.getName(), sheet.getComponent().getClassName());
        // The sheet receives the assembled booking under "extra_booking". Both the flight fields
        // and the drop are read from it below.
        Booking booking = sheet.getParcelableExtra("extra_booking");
        BookingStop airport = booking.getPickupStop();
        assertEquals("BA117", airport.getFlightNumber());
        assertEquals("New York John F. Kennedy", airport.getDepartureAirport());
        // Only presence is checked; the landing date depends on which day the wheel picked.
        assertNotNull(airport.getScheduledLandingDate());
        assertEquals(JobWorkflowType.AIRPORT_FLIGHT_NUMBER, booking.getJobWorkflowType());
        assertEquals("Euston Road, London N1 9AL", booking.getLastDrop().getAddress());

        // booked on the sheet, the booking opens as home, bookings, its details
        Intent booked;
        // The controller is closed after the result is captured. booked is declared outside so it
        // is still in scope afterwards.
        try (ActivityController<BookingDetailsActivity> controller = Robolectric.buildActivity(BookingDetailsActivity.class, sheet).setup()) {
            Activity details = controller.get();
            ProgressButton book = details.findViewById(R.id.button);
            // A digit in the button text is taken as the sign that the server price has arrived.
            assertTrue("no price", BookingFlow.idleUntil(() -> book.isEnabled() && book.getText().toString().matches(".*\\d.*")));
            book.performClick();
            assertTrue("not booked", BookingFlow.idleUntil(details::isFinishing));
            booked = shadowOf(details).getResultIntent();
        }
        // The flight number is checked again on the booked copy, to confirm it survived the server
        // round trip.
        assertEquals("BA117", ((Booking) booked.getParcelableExtra("data")).getPickupStop().getFlightNumber());
        // Handing the booked result to the home makes it start three screens. The loop below takes
        // them in the order shown.
        shadowOf(home).receiveResult(sheet, Activity.RESULT_OK, booked);
        // (the latest started comes first)
        for (Class<?> screen : new Class<?>[] {BookingDetailsActivity.class, BookingListActivity.class, AirportHomeActivity.class}) {
            assertEquals(screen.getName(), nextScreen(home).getComponent().getClassName());
        }
    }

    @Test
    public void anUnknownFlightIsRefusedAndNothingIsBooked() throws Exception {
        AirportHomeActivity home = home();
        type(home, R.id.airport_flight_number_input, "XX999");
        click(home, R.id.airport_submit_button);
        // The flight screen is opened with an unknown number, so the server returns no flight.
        Intent flightScreen = nextScreen(home);

        Activity flight = Robolectric.buildActivity(TransferFlightDetailsActivity.class, flightScreen).setup().get();
        // Searches the whole window. findText only matches views that are shown, so a hidden
        // message would not count.
        assertTrue("the refusal is not shown", BookingFlow.idleUntil(
                () -> BookingFlow.findText(flight.getWindow().getDecorView(), "No flight XX999 was found") != null));
        // The submit button stays disabled, because no flight ever arrived to choose.
        assertFalse(flight.findViewById(R.id.transfer_submit_button).isEnabled());

        // the user goes back: no flight came, so no airport stop and no next screen
        flight.onBackPressed();
        flight.onBackPressed();
        // The exact code is not checked, only that it is not RESULT_OK.
        assertNotEquals(Activity.RESULT_OK, shadowOf(flight).getResultCode());
        // Whatever code and intent the flight screen left behind are handed to the home, just as a
        // real close would deliver them.
        shadowOf(home).receiveResult(flightScreen, shadowOf(flight).getResultCode(), shadowOf(flight).getResultIntent());
        // Null means the home started no address screen or sheet in reaction to the refused
        // flight.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
