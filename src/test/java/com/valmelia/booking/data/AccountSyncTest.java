/*
 * Exercises ObtainEverythingRequestProcessor: obtain() fetches the account's data through WsClient
 * and merges it into BookingDatabaseHelper. The first test syncs a business account twice and
 * checks the same counts after each pass, so a repeated merge must update rows rather than add
 * them. The second creates a booking directly on the server and syncs it in. It then advances the
 * server clock and syncs again to see the status change on the same row.
 */
package com.valmelia.booking.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.AddressPlace;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingStatus;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.PaymentType;
import com.valmelia.booking.lib.model.ReferenceType;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingBusinessLogic;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.services.ObtainEverythingRequestProcessor;
import com.valmelia.booking.lib.services.SpecialAddressProvider;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.store.database.BookingServiceDao;
import com.valmelia.booking.tracking.Trips;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The full account sync (everything/get) merged into the database through MergeProcessor. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountSyncTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void businessAccountSyncStoresEveryPartAndASecondSyncAddsNoRows() throws Exception {
        Injector injector = Injector.getInstance();
        Trips.signInBen();
        BookingDatabaseHelper database = injector.inject(BookingDatabaseHelper.class);
        ObtainEverythingRequestProcessor sync = new ObtainEverythingRequestProcessor(injector.inject(WsClient.class), database);

        // Both passes run identical assertions: the first proves each part is stored, and the
        // second proves that merging the same data again leaves the counts unchanged.
        for (int run = 0; run < 2; run++) {
            sync.obtain();

            // the account's services 1-3, its two reference types and its favourite address
            List<BookingService> services = ((BookingServiceDao) database.getDao(BookingService.class)).queryActiveServices();
            assertEquals(3, services.size());
            // Counts all rows, not only active ones, so a second pass that inserted copies would
            // fail here.
            assertEquals(3, database.getDao(BookingService.class).queryForAll().size());
            List<ReferenceType> references = database.getReferenceTypesAsync().toBlocking().first();
            assertEquals(2, references.size());
            // Two types with different mandatory flags means exactly one of them is mandatory.
            assertTrue(references.get(0).isMandatory() != references.get(1).isMandatory());
            assertEquals("Head office", new SpecialAddressProvider(database).getAccountFavorites().get(0).getAlias());
            assertEquals(1, new SpecialAddressProvider(database).getAccountFavorites().size());
            assertEquals(3, database.getBookingExtrasAsync().toBlocking().first().size());
            assertEquals(2, database.getRatingQuestionsAsync().toBlocking().first().size());
            // The cancelling notice is read after the sync and must be 720 minutes.
            assertEquals(720, injector.inject(BookingPropertiesProvider.class).getCancelAvailableMinutes());
        }
    }

    /**
     * Wraps a plain Address, holding only its text and coordinates, into the AddressPlace that
     * createStop takes.
     */
    private static AddressPlace place(String text, double latitude, double longitude) {
        Address address = new Address();
        address.setAddress(text);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return new AddressPlace(address);
    }

    @Test
    public void aBookingMadeOnTheServerArrivesWithItsStopsAndLaterTakesTheNewStatus() throws Exception {
        Injector injector = Injector.getInstance();
        Trips.signInAnna();
        WsClient client = injector.inject(WsClient.class);
        BookingDatabaseHelper database = injector.inject(BookingDatabaseHelper.class);
        Booking booking = new Booking();
        BookingService saloon = new BookingService();
        // Only the remote id is set on the service; the name checked after the sync is filled in
        // by it.
        saloon.setRemoteId(1L);
        booking.setServiceRecord(saloon);
        booking.setBookingDate(new BookingDate(null));
        booking.setMethodOfPayment(PaymentType.CASH);
        BookingBusinessLogic.createStop(booking, place("1 Market Street", 51.50, -0.12), BookingStop.StopType.PICKUP);
        BookingBusinessLogic.createStop(booking, place("Terminal 5", 51.47, -0.45), BookingStop.StopType.DROP);
        // The booking is sent straight through WsClient, and only its remote id is kept to find it
        // after the sync.
        long remoteId = client.createBooking(booking).getRemoteId();

        ObtainEverythingRequestProcessor sync = new ObtainEverythingRequestProcessor(client, database);
        sync.obtain();

        Booking stored = database.getBookingByRemoteId(remoteId);
        assertNotNull(stored);
        assertEquals(BookingStatus.BOOKED, stored.getStatus());
        assertEquals("Saloon", stored.getServiceRecord().getName());
        // The stops keep their order: pickup first, then the drop.
        assertEquals(2, stored.getStops().size());
        assertEquals("1 Market Street", stored.getStops().get(0).getAddress());
        assertEquals("Terminal 5", stored.getStops().get(1).getAddress());
        assertTrue(stored.getPrice() > 30);

        // a minute later a driver has it: the next sync updates the same row and keeps its two stops
        app.stub.server.advanceClock(TimeUnit.MINUTES.toMillis(1));
        sync.obtain();
        Booking updated = database.getBookingByRemoteId(remoteId);
        assertNotEquals(BookingStatus.BOOKED, updated.getStatus());
        // The same local id and a single booking row show that the second sync updated the stored
        // booking instead of inserting another.
        assertEquals(stored.getLocalId(), updated.getLocalId());
        assertEquals(2, updated.getStops().size());
        assertEquals(1, database.getBookingDao().queryForAll().size());
    }
}
