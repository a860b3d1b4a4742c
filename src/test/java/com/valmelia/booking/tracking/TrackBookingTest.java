package com.valmelia.booking.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.account.Screens;
import com.valmelia.booking.lib.model.BookingStatus;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * J23: the details screen follows a booking; its status moves on as the server's trip does.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TrackBookingTest {

    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void statusMovesOnAsTheServersTripDoes() throws Exception {
        Trips.signInAnna();
        long id = Trips.bookForAnna(rule.stub.server);
        Trips.sync();
        assertEquals(BookingStatus.BOOKED, Trips.stored(id).getStatus());
        int account = Trips.stored(id).getAccountId();

        rule.stub.server.advanceClock(20 * Trips.MINUTE);
        try (ActivityController<BookingDetailsActivity> controller = Robolectric.buildActivity(BookingDetailsActivity.class,
                BookingDetailsActivity.createIntent(rule.app, id)).setup()) {
            boolean moved = Screens.await(() -> {
                try {
                    return Trips.stored(id).getStatus() != BookingStatus.BOOKED;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            assertTrue("status never moved on", moved);
            // still the signed-in account's booking (its list shows it)
            assertEquals(account, Trips.stored(id).getAccountId());
        }
    }
}
