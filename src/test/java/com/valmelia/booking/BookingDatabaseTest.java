/*
 * Saves a booking through BookingDatabaseHelper and reads it back by its remote id, once as a
 * plain round trip and once as a second save of the same server booking. The static service,
 * address and booking builders are package-visible, so BookingPriceTest, BookingRulesTest and
 * MergeProcessorTest build their data from them too. Each test gets the helper from the Injector
 * in setUp, after AppRule has run.
 */
package com.valmelia.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.AddressPlace;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.BookingStatus;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.services.BookingBusinessLogic;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** A booking stored and read back through BookingDatabaseHelper (Robolectric's SQLite). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BookingDatabaseTest {

    @Rule
    public AppRule app = new AppRule();

    private BookingDatabaseHelper database;

    @Before
    public void setUp() throws Exception {
        // Taken from the Injector rather than constructed, so the test works on the helper
        // instance the Injector hands out.
        database = Injector.getInstance().inject(BookingDatabaseHelper.class);
    }

    static BookingService service(long remoteId, String name) {
        BookingService service = new BookingService();
        service.setRemoteId(remoteId);
        service.setName(name);
        // Marked active here; MergeProcessorTest relies on this starting state when it checks that
        // a service missing from the server answer turns inactive.
        service.setActive(true);
        return service;
    }

    static Address address(String text, double latitude, double longitude) {
        Address address = new Address();
        address.setAddress(text);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    /**
     * Every booking built here starts as BOOKED, with service remote id 1 and a price of 23.5. The
     * pickup is created before the drop, and the read-back test expects index 0 to be the pickup.
     */
    static Booking booking(long remoteId, String pickup, String drop) {
        Booking booking = new Booking();
        booking.setRemoteId(remoteId);
        booking.setStatus(BookingStatus.BOOKED);
        booking.setServiceRecord(service(1, "Saloon"));
        booking.setPrice(23.5);
        BookingBusinessLogic.createStop(booking, new AddressPlace(address(pickup, 51.50, -0.12)), BookingStop.StopType.PICKUP);
        BookingBusinessLogic.createStop(booking, new AddressPlace(address(drop, 51.47, -0.45)), BookingStop.StopType.DROP);
        return booking;
    }

    @Test
    public void savedBookingIsReadBackWithItsStopsInOrder() throws Exception {
        database.saveBooking(booking(7001, "1 Market Street", "Terminal 5"));

        // The read goes by the server's remote id, not the local row id, so it finds the row
        // whatever local id the save assigned.
        Booking stored = database.getBookingByRemoteId(7001);

        assertNotNull(stored);
        assertEquals(BookingStatus.BOOKED, stored.getStatus());
        assertEquals(23.5, stored.getPrice(), 0.001);
        assertEquals(Long.valueOf(1), stored.getServiceRecord().getRemoteId());
        assertEquals(2, stored.getStops().size());
        assertEquals("1 Market Street", stored.getStops().get(0).getAddress());
        assertEquals(BookingStop.StopType.PICKUP, stored.getStops().get(0).getType());
        assertEquals("Terminal 5", stored.getStops().get(1).getAddress());
        assertEquals(BookingStop.StopType.DROP, stored.getStops().get(1).getType());
    }

    @Test
    public void savingTheSameServerBookingAgainUpdatesItsRowAndDropsRemovedStops() throws Exception {
        Booking first = booking(7002, "1 Market Street", "Terminal 5");
        // A second drop makes three stops, so removing index 2 later leaves the pickup and the
        // first drop.
        BookingBusinessLogic.createStop(first, new AddressPlace(address("2 Station Road", 51.52, -0.10)), BookingStop.StopType.DROP);
        database.saveBooking(first);
        // The local id is read before the second save so the test can prove the row was updated in
        // place; a new row would carry a different local id.
        long localId = database.getBookingByRemoteId(7002).getLocalId();

        // the same server booking comes again: one drop less, a new status
        Booking again = database.getBookingByRemoteId(7002);
        again.getStops().remove(2);
        again.setStatus(BookingStatus.ALLOCATED);
        database.saveBooking(again);

        Booking stored = database.getBookingByRemoteId(7002);
        assertEquals(localId, stored.getLocalId());
        assertEquals(BookingStatus.ALLOCATED, stored.getStatus());
        // Two stops, not three, shows that the save also deletes stored stops the booking no
        // longer has, not only adds or updates them.
        assertEquals(2, stored.getStops().size());
    }
}
