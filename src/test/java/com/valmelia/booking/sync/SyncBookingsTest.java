/*
 * Checks that a booking made on the stub server, unknown locally, appears in the local database
 * after one Trips.sync, with status BOOKED and both of its stops.
 */
package com.valmelia.booking.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingStatus;
import com.valmelia.booking.tracking.Trips;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The full sync merges the bookings the server holds for the user into the local database. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SyncBookingsTest {

    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void aBookingMadeElsewhereIsStoredWithItsStops() throws Exception {
        Trips.signInAnna();
        long id = Trips.bookForAnna(rule.stub.server);
        // Asserting absence first shows that the row read below comes from the sync and not from
        // the booking call.
        assertNull(Trips.stored(id));

        Trips.sync();

        Booking stored = Trips.stored(id);
        assertEquals(BookingStatus.BOOKED, stored.getStatus());
        // The stop count checks that the stops are merged along with the booking itself.
        assertEquals(2, stored.getStops().size());
    }
}
