package com.valmelia.booking.booking;

import static com.valmelia.booking.account.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.R;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.ui.activities.booking.time.flightdetails.FlightDetailsActivity;
import com.valmelia.booking.lib.ui.view.ObservableWheelVerticalView;

import java.util.Calendar;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Link a flight: the server's dates for the flight, and its check of the chosen one, come back to the pickup time. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FlightLinkTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void theCheckedFlightComesBackWithItsStatus() throws Exception {
        Activity flight = flightDetailsWithDates(null);
        TextView departure = flight.findViewById(R.id.departureAirportLabel);
        assertEquals("New York John F. Kennedy", departure.getText().toString());

        // the flight of tomorrow; a late flight is offered to move the pickup
        ((ObservableWheelVerticalView) flight.findViewById(R.id.landingTimeWheel)).setCurrentItem(1);
        click(flight, R.id.selectFlightButton);
        assertTrue(BookingFlow.idleUntil(() -> flight.isFinishing() || BookingFlow.findText(flight.getWindow().getDecorView(), "Move pickup") != null));
        if (!flight.isFinishing()) {
            BookingFlow.findText(flight.getWindow().getDecorView(), "Move pickup").performClick();
        }
        assertTrue("no flight chosen", BookingFlow.idleUntil(flight::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(flight).getResultCode());
        Intent result = shadowOf(flight).getResultIntent();
        assertEquals("BA117", result.getStringExtra("flight_number"));
        assertEquals("New York John F. Kennedy", result.getStringExtra("departureAirport"));
        assertNotNull(result.getSerializableExtra("flightStatus"));
    }

    /** Opened with the pickup's day (as the pickup time screen passes it), the dates stand on that day's flight. */
    @Test
    public void theFlightOfThePickupsDayIsOffered() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Activity flight = flightDetailsWithDates(tomorrow.getTime());
        // today, tomorrow, the day after: tomorrow's flight is the one offered
        assertEquals(1, ((ObservableWheelVerticalView) flight.findViewById(R.id.landingTimeWheel)).getCurrentItem());
    }

    /** Signed in, the flight details of an airport pickup with a flight number, as PickupTimePresenter.linkToPickup opens them, once the dates are in. */
    private Activity flightDetailsWithDates(Date landing) throws Exception {
        BookingFlow.signInAt(app, 51.5074, -0.1278);
        BookingStop stop = new BookingStop();
        stop.setAlias("Heathrow Airport Terminal 5");
        stop.setFlightNumber("BA117");
        Intent intent = FlightDetailsActivity.newIntent(app.app, stop, landing);
        Activity flight = Robolectric.buildActivity(FlightDetailsActivity.class, intent).setup().get();
        assertTrue("no dates", BookingFlow.idleUntil(() -> flight.findViewById(R.id.selectFlightButton).isEnabled()));
        return flight;
    }
}
