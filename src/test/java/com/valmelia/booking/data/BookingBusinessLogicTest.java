/*
 * Unit checks of static BookingBusinessLogic rules on bookings built in memory. They cover where
 * createStop places pickups and drops, and when a stop may be deleted. They also cover how
 * cancelling and retiming depend on the notice from BookingPropertiesProvider, the card expiry
 * check, and mandatory references. The stop and addresses helpers build stops and render a
 * booking's stops as text, so a whole ordering is compared in one assert.
 */
package com.valmelia.booking.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.lib.exception.ReferenceValidationException;
import com.valmelia.booking.lib.exception.ValidationException;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.AddressPlace;
import com.valmelia.booking.lib.model.AirportTripType;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingStatus;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.CreditCard;
import com.valmelia.booking.lib.model.Reference;
import com.valmelia.booking.lib.model.ReferenceType;
import com.valmelia.booking.lib.services.BookingBusinessLogic;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.utils.json.GsonProvider;

import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The BookingBusinessLogic rules of stop placement, cancelling notice, card expiry and references. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BookingBusinessLogicTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Builds a stop whose address has only its text and lets createStop place it in the booking.
     */
    private static BookingStop stop(Booking booking, String text, BookingStop.StopType type) {
        Address address = new Address();
        address.setAddress(text);
        return BookingBusinessLogic.createStop(booking, new AddressPlace(address), type);
    }

    /**
     * Renders the stops in booking order as "address;", with "(P)" after each pickup.
     */
    private static String addresses(Booking booking) {
        StringBuilder text = new StringBuilder();
        for (BookingStop stop : booking.getStops()) {
            text.append(stop.getAddress()).append(stop.isPickup() ? "(P)" : "").append(';');
        }
        return text.toString();
    }

    @Test
    public void aNewPickupReplacesTheOldOneExceptOnADepartureTrip() {
        Booking booking = new Booking();
        BookingStop drop = stop(booking, "Drop", BookingStop.StopType.DROP);
        stop(booking, "Pickup", BookingStop.StopType.PICKUP);
        // On a plain trip the second pickup takes the first one's place, and the pickup stays
        // ahead of the drop even though the drop was added first.
        stop(booking, "New pickup", BookingStop.StopType.PICKUP);
        assertEquals("New pickup(P);Drop;", addresses(booking));
        assertSame(booking, drop.getBooking());
        // With only a pickup and a drop, no stop may be deleted; a second drop makes three stops
        // and allows deletion.
        assertFalse(BookingBusinessLogic.isStopDeletionEnabled(booking.getStops()));
        stop(booking, "Second drop", BookingStop.StopType.DROP);
        assertTrue(BookingBusinessLogic.isStopDeletionEnabled(booking.getStops()));

        Booking departure = new Booking();
        // On a departure trip pickups accumulate in the order added, and all of them go before the
        // airport drop.
        departure.setTripType(AirportTripType.DEPARTURE);
        stop(departure, "Airport", BookingStop.StopType.DROP);
        stop(departure, "First pickup", BookingStop.StopType.PICKUP);
        stop(departure, "Second pickup", BookingStop.StopType.PICKUP);
        assertEquals("First pickup(P);Second pickup(P);Airport;", addresses(departure));
    }

    @Test
    public void aPrebookingCanBeCancelledOrRetimedOnlyWithTheNoticeLeft() {
        int notice = Injector.getInstance().inject(BookingPropertiesProvider.class).getCancelAvailableMinutes();
        Booking booking = new Booking();
        booking.setStatus(BookingStatus.BOOKED);
        // Thirty minutes on either side of the notice keeps the check away from the boundary, even
        // if the clock moves while the test runs.
        booking.setBookingDate(new BookingDate(new Date(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(notice - 30))));
        assertFalse(BookingBusinessLogic.isAvailableCancelBooking(booking));
        assertFalse(BookingBusinessLogic.isAvailableEditTime(booking));

        booking.setBookingDate(new BookingDate(new Date(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(notice + 30))));
        assertTrue(BookingBusinessLogic.isAvailableCancelBooking(booking));
        assertTrue(BookingBusinessLogic.isAvailableEditTime(booking));
    }

    @Test
    public void aCardMustNotExpireBeforeTheMonthOfThePickup() throws Exception {
        CreditCard card = new CreditCard();
        // GregorianCalendar months start at 0, so 5 is June and 6 is July: a card expiring in June
        // 2027 covers a pickup on 30 June but not one on 1 July.
        card.setExpirationDate(new GregorianCalendar(2027, 5, 1).getTime());
        BookingBusinessLogic.validateCreditCardDate(new GregorianCalendar(2027, 5, 30).getTime(), card);
        try {
            BookingBusinessLogic.validateCreditCardDate(new GregorianCalendar(2027, 6, 1).getTime(), card);
            fail("a card expired before the pickup passed");
        } catch (ValidationException e) {
            assertEquals(1010, e.getCode());
        }
    }

    @Test
    public void aMandatoryReferenceNeedsAValue() throws Exception {
        ReferenceType type = GsonProvider.createGson().fromJson("{\"id\": 1, \"name\": \"Cost centre\", \"mandatory\": true}",
                ReferenceType.class);
        // With no existing references, merging gives one empty reference for the single type, and
        // findReferenceForType returns that same object.
        List<Reference> references = BookingBusinessLogic.mergeActiveReferences(null, Collections.singletonList(type));
        assertSame(references.get(0), BookingBusinessLogic.findReferenceForType(references, type));
        try {
            BookingBusinessLogic.validateReferences(references);
            fail("an empty mandatory reference passed");
        } catch (ReferenceValidationException e) {
            // The exception lists the references that failed, here the one empty mandatory
            // reference.
            assertEquals(1, e.getReferences().size());
        }
        references.get(0).setValue("CC-100");
        // Passes once the mandatory reference has a value.
        BookingBusinessLogic.validateReferences(references);
    }
}
