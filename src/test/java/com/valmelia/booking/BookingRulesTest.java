/*
 * Calls the static checks of BookingBusinessLogic directly, with no server involved. The checks
 * cover email and phone formats, the stop list rules, which statuses and dates allow changes, and
 * the card number check. Each booking is the two-stop booking from BookingDatabaseTest under a
 * fixed remote id, with stops added or removed to reach the case under test. The rejecting checks
 * throw a ValidationException or its stop-specific subtype, and the tests read the codes it
 * carries.
 */
package com.valmelia.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmelia.booking.lib.exception.StopsValidationException;
import com.valmelia.booking.lib.exception.ValidationException;
import com.valmelia.booking.lib.model.AddressPlace;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingStatus;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.services.BookingBusinessLogic;
import com.valmelia.booking.lib.services.BookingBusinessLogic.PhoneValidationResult;
import com.valmelia.booking.lib.services.BookingBusinessLogic.PhoneType;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The BookingBusinessLogic rules the booking jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BookingRulesTest {

    @Rule
    public AppRule app = new AppRule();

    private static Booking twoStopBooking(String pickup, String drop) {
        // The remote id is fixed because nothing here is stored; only the stop list, status and
        // date matter.
        return BookingDatabaseTest.booking(8001, pickup, drop);
    }

    @Test
    public void emailMustLookLikeAnAddressUnlessEmptyIsAllowed() {
        assertTrue(BookingBusinessLogic.isEmailValid(false, "anna@example.com"));
        // Surrounding spaces are accepted, so the value is trimmed before it is checked.
        assertTrue(BookingBusinessLogic.isEmailValid(false, "  anna@example.com "));
        assertFalse(BookingBusinessLogic.isEmailValid(false, "anna.example.com"));
        // The first argument allows an empty value: with false the empty string fails, and with
        // true on the next line it passes.
        assertFalse(BookingBusinessLogic.isEmailValid(false, ""));
        assertTrue(BookingBusinessLogic.isEmailValid(true, ""));
    }

    @Test
    public void phoneMustMatchThePatternAndBeAMobileWhenOneIsAsked() {
        // A null type array puts no type restriction on a valid number, as the next line shows for
        // a mobile number.
        assertEquals(PhoneValidationResult.NOT_VALID, BookingBusinessLogic.validatePhoneNumber("12ab", null));
        assertEquals(PhoneValidationResult.VALID, BookingBusinessLogic.validatePhoneNumber("+447911123456", null));
        assertEquals(PhoneValidationResult.VALID,
                BookingBusinessLogic.validatePhoneNumber("+447911123456", new PhoneType[]{PhoneType.MOBILE}));
        // a London landline is a valid number, but not a mobile one
        assertEquals(PhoneValidationResult.VALID_BUT_INAPPROPRIATE,
                BookingBusinessLogic.validatePhoneNumber("+442079460000", new PhoneType[]{PhoneType.MOBILE}));
        // Spaces and the dash are ignored in the comparison, so the formatted and the bare forms
        // count as the same number.
        assertTrue(BookingBusinessLogic.equalsPhoneIgnoreFormat("+44 7911-123456", "+447911123456"));
    }

    @Test
    public void aBookingWithoutPickupIsRefused() {
        Booking booking = twoStopBooking("1 Market Street", "Terminal 5");
        // Removing index 0 drops the pickup and leaves only the drop.
        booking.getStops().remove(0);
        try {
            BookingBusinessLogic.validateBookingStops(booking.getStops());
            fail("a booking without a pickup passed");
        } catch (ValidationException e) {
            assertTrue(e.getCodes().contains(1001));
        }
    }

    @Test
    public void twoStopsInARowAtTheSamePlaceAreRefused() throws Exception {
        Booking booking = twoStopBooking("1 Market Street", "Terminal 5");
        // The third stop repeats the drop just before it, so stops 1 and 2 are at the same place
        // in a row.
        BookingBusinessLogic.createStop(booking, new AddressPlace(BookingDatabaseTest.address("Terminal 5", 51.47, -0.45)),
                BookingStop.StopType.DROP);
        try {
            BookingBusinessLogic.validateBookingStops(booking.getStops());
            fail("a repeated stop passed");
        } catch (StopsValidationException e) {
            assertTrue(e.getCodes().contains(1006));
            // Both stops of the repeated pair are reported, and the pickup, which differs, is not.
            assertTrue(e.getDuplicates().contains(booking.getStops().get(1)));
            assertTrue(e.getDuplicates().contains(booking.getStops().get(2)));
            assertFalse(e.getDuplicates().contains(booking.getStops().get(0)));
        }

        // the same place again is fine once another stop lies between
        Booking fine = twoStopBooking("1 Market Street", "Terminal 5");
        // This drop returns to the pickup's place, so the same place appears twice but with the
        // other drop between them; validation must not throw here.
        BookingBusinessLogic.createStop(fine, new AddressPlace(BookingDatabaseTest.address("1 Market Street", 51.50, -0.12)),
                BookingStop.StopType.DROP);
        BookingBusinessLogic.validateBookingStops(fine.getStops());
    }

    @Test
    public void onlyBookedAndAllocatedBookingsCanBeChanged() throws Exception {
        Booking booking = twoStopBooking("1 Market Street", "Terminal 5");
        booking.setStatus(BookingStatus.ALLOCATED);
        // ALLOCATED passes without throwing; the same call with ON_ROUTE below throws.
        BookingBusinessLogic.validateBookingChangesAbility(booking, 2);

        booking.setStatus(BookingStatus.ON_ROUTE);
        try {
            BookingBusinessLogic.validateBookingChangesAbility(booking, 2);
            fail("a booking on route could be changed");
        } catch (ValidationException e) {
            assertTrue(e.getCodes().contains(1053));
        }
        // A booking on route cannot be cancelled either.
        assertFalse(BookingBusinessLogic.isAvailableCancelBooking(booking));
    }

    @Test
    public void anAsapBookingCanBeCancelledButItsTimeCannotBeEdited() {
        Booking booking = twoStopBooking("1 Market Street", "Terminal 5");
        // Built from a null date, as BookingPriceTest's trip does for a booking made for now.
        booking.setBookingDate(new BookingDate(null));
        assertTrue(BookingBusinessLogic.isAvailableCancelBooking(booking));
        assertFalse(BookingBusinessLogic.isAvailableEditTime(booking));

        // a prebooking a day away can get a new time
        booking.setBookingDate(new BookingDate(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1))));
        assertTrue(BookingBusinessLogic.isAvailableEditTime(booking));
    }

    @Test
    public void cardNumbersAreLuhnChecked() {
        // Spaces are ignored. Doubling every second digit from the right turns the leading 4 into
        // 8 and seven 1s into 2s: 8 + 14 plus the eight undoubled 1s gives 30, a multiple of 10. A
        // last digit of 2 gives 31 and fails.
        assertTrue(BookingBusinessLogic.isCreditCardNumberValidByLuhnAlgorithm("4111 1111 1111 1111"));
        assertFalse(BookingBusinessLogic.isCreditCardNumberValidByLuhnAlgorithm("4111 1111 1111 1112"));
    }
}
