/*
 * Follows one booking on the details screen while the stub server's clock moves the trip along.
 * Both tests sign in, book and sync; the first reaches the screen through a push notification's
 * content intent, the second through a row of the booking list. Each then advances the server
 * twenty minutes and pauses and resumes the screen, whose poll brings the finished trip and starts
 * the rating screen. Shared state sits in the stub server and the local database, read through
 * Trips.onServer and Trips.stored.
 */
package com.valmelia.booking.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.account.Screens;
import com.valmelia.booking.booking.BookingFlow;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingStatus;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;
import com.valmelia.booking.lib.ui.activities.booking.rating.RateActivity;
import com.valmelia.booking.lib.ui.activities.bookinglist.BookingListActivity;
import com.valmelia.booking.push.PushNotificationTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The details screen follows a booking: its driver and vehicle, its status moving on as the server's trip does, the rating at the end.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TrackBookingTest {

    @Rule
    public AppRule rule = new AppRule();

    /** A driver is on the way: the push opens the trip, which shows the driver and the vehicle, moves on and ends on the rating. */
    @Test
    public void aPushOpensTheTripWhichRunsOnToTheRating() throws Exception {
        Trips.signInAnna();
        long id = Trips.bookForAnna(rule.stub.server);
        Trips.sync();
        assertEquals(BookingStatus.BOOKED, Trips.stored(id).getStatus());
        // Read from the first stored copy as the baseline that the last assertion compares
        // against.
        int account = Trips.stored(id).getAccountId();

        // One minute of server time moves the trip from BOOKED to ON_ROUTE, which the next lines
        // check before the push is sent.
        rule.stub.server.advanceClock(Trips.MINUTE);
        Booking onRoute = Trips.onServer(id);
        assertEquals(BookingStatus.ON_ROUTE, onRoute.getStatus());
        PushNotificationTest.push("Your driver is on the way", "ACCEPTED_TO_DRIVER", id);
        NotificationManager manager = (NotificationManager) rule.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow gives the intents saved in the notification's PendingIntent; the last one is
        // the screen a tap would open, and it builds the activity below.
        Intent[] tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntents();
        try (ActivityController<BookingDetailsActivity> controller = Robolectric.buildActivity(BookingDetailsActivity.class,
                tap[tap.length - 1]).setup()) {
            View screen = controller.get().getWindow().getDecorView();
            // The expected driver name and vehicle text come from the server's own booking, so the
            // screen must show what the server reports; the wait covers the screen's load.
            assertTrue("no driver shown", Screens.await(() -> BookingFlow.findText(screen, onRoute.getDriverName(true)) != null
                    && BookingFlow.findText(screen, onRoute.getBokingDetailsVehicleDescription()) != null));
            assertEquals(BookingStatus.ON_ROUTE, Trips.stored(id).getStatus());

            // Twenty minutes takes the trip to COMPLETED on the server, as the assertion after the
            // resume confirms.
            rule.stub.server.advanceClock(20 * Trips.MINUTE);
            // back on the screen, its poll brings the finished trip
            controller.pause().resume();
            Intent rating = Screens.nextScreen(controller.get());
            assertNotNull("no rating opened", rating);
            assertEquals(RateActivity.class.getName(), rating.getComponent().getClassName());
            assertEquals(BookingStatus.COMPLETED, Trips.stored(id).getStatus());
            // still the signed-in account's booking (its list shows it)
            assertEquals(account, Trips.stored(id).getAccountId());
        }
    }

    /** The driver has arrived: the list says so, the trip opened from it says so too, and runs on to the rating. */
    @Test
    public void anArrivedTripOpensFromTheListAndRunsOnToTheRating() throws Exception {
        Trips.signInAnna();
        long id = Trips.bookForAnna(rule.stub.server);
        // Advancing a minute at a time until the server reports ARRIVED keeps the test independent
        // of how many minutes that takes.
        while (Trips.onServer(id).getStatus() != BookingStatus.ARRIVED) {
            rule.stub.server.advanceClock(Trips.MINUTE);
        }
        // The sync comes after the loop, so the stored booking carries ARRIVED for the list to
        // show.
        Trips.sync();
        Intent details;
        try (ActivityController<BookingListActivity> list = Robolectric.buildActivity(BookingListActivity.class,
                BookingListActivity.intent(rule.app)).setup()) {
            View root = list.get().getWindow().getDecorView();
            assertTrue("no status in the list", Screens.await(() -> BookingFlow.findText(root, "Arrived") != null));
            View row = BookingFlow.findText(root, "Arrived");
            // findText returns the status text view; climbing until the parent is the RecyclerView
            // reaches the row itself, the view that handles the click.
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            row.performClick();
            details = Screens.nextScreen(list.get());
        }
        try (ActivityController<BookingDetailsActivity> controller = Robolectric.buildActivity(BookingDetailsActivity.class, details).setup()) {
            TextView status = controller.get().findViewById(ResourceIds.status_badge_text);
            // contentEquals compares the badge's CharSequence without making a String of it; the
            // wait covers the status arriving after setup.
            assertTrue("no status shown", Screens.await(() -> "Arrived".contentEquals(status.getText())));
            Screens.seen(controller.get(), ResourceIds.status_badge_text);

            rule.stub.server.advanceClock(20 * Trips.MINUTE);
            // As in the first test, pausing and resuming makes the screen poll and pick up the
            // finished trip.
            controller.pause().resume();
            Intent rating = Screens.nextScreen(controller.get());
            assertEquals(RateActivity.class.getName(), rating.getComponent().getClassName());
        }
    }
}
