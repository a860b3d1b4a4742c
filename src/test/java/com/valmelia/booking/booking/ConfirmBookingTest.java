/*
 * Books a new London trip straight from the booking sheet, opened as the pickup screen opens it.
 * The sheet must first show two stop rows and the server's 8.44 price. A click on the book button
 * must then close it with RESULT_OK. The returned booking has to carry a server id and the BOOKED
 * status.
 */
package com.valmelia.booking.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.R;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingStatus;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;
import com.valmelia.booking.lib.ui.view.ProgressButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

/** The booking sheet shows the server's price; booking it saves it on the server and returns it booked. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ConfirmBookingTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void thePricedBookingIsSentAndComesBackBooked() throws Exception {
        BookingFlow.signInAt(app, 51.5074, -0.1278);
        // as PickupScreenFragment.openBookingDetails opens the sheet once the drop is chosen
        Booking booking = BookingFlow.newBooking(app, "Euston Road, London N1 9AL", 51.5308, -0.1238);
        Intent intent = BookingDetailsActivity.newIntent(app.app, booking, true, null);
        try (ActivityController<BookingDetailsActivity> controller = Robolectric.buildActivity(BookingDetailsActivity.class, intent).setup()) {
            Activity activity = controller.get();
            ProgressButton book = activity.findViewById(R.id.button);
            // the sheet opens showing the trip's two stops
            RecyclerView stops = activity.findViewById(R.id.passengers_list);
            // Two rows: the pickup at 1 Market Street and the drop at Euston Road.
            assertEquals(2, stops.getAdapter().getItemCount());
            // the Saloon: 3.00 + 1.60 a km for the 3.4 km
            assertTrue("no price: " + book.getText(), BookingFlow.idleUntil(() -> book.getText().toString().contains("8.44") && book.isEnabled()));

            book.performClick();

            // The sheet finishes only once the booking is done, so the result is read after this
            // wait.
            assertTrue("the sheet did not close", BookingFlow.idleUntil(activity::isFinishing));
            ShadowActivity shadow = shadowOf(activity);
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            Booking booked = shadow.getResultIntent().getParcelableExtra("data");
            // A non-null remote id shows the server stored the booking and gave it an id.
            assertNotNull(booked.getRemoteId());
            assertEquals(BookingStatus.BOOKED, booked.getStatus());
        }
    }
}
