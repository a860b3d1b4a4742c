/*
 * Signs in the test account, books a trip on the stub server and syncs it into the local database.
 * It then gives a data-only push carrying deleteAll to a push service built by Robolectric and
 * waits until the stored booking is gone. Before the push, the booking is stored again under a
 * remote id the server does not know, so the later sync cannot restore it.
 */
package com.valmelia.booking.push;

import com.valmelia.booking.account.Screens;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.valmelia.booking.AppRule;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.services.push.PushMessagingService;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.tracking.Trips;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** A data push that says deleteAll wipes the private account's stored bookings. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RemoteWipeTest {

    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void aWipePushClearsTheStoredBookings() throws Exception {
        Trips.signInAnna();
        long booked = Trips.bookForAnna(rule.stub.server);
        Trips.sync();
        // renumbered to a booking only this device holds, so the sync that follows the wipe cannot bring it back
        Booking booking = Trips.stored(booked);
        // The updated row is looked up under this id, and the assertNotNull confirms that the
        // database holds it before the push arrives.
        long id = 777001L;
        booking.setRemoteId(id);
        Trips.get(BookingDatabaseHelper.class).updateBooking(booking);
        assertNotNull(Trips.stored(id));

        Bundle data = new Bundle();
        data.putString("deleteAll", "true");
        // Calling create() runs the service's onCreate, so onMessageReceived reaches a service in
        // its created state rather than a bare instance.
        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));

        // The wipe need not finish within onMessageReceived, so the check is polled through
        // Screens.await instead of asserted once. Checked exceptions from Trips.stored are
        // rethrown unchecked because the supplier lambda cannot throw them.
        assertTrue(Screens.await(() -> {
            try {
                return Trips.stored(id) == null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
    }
}
