/*
 * Signs in and then checks PriceService.getPrice, an Rx transformer applied to an Observable of
 * bookings, against the server. The cases are a long trip and a very short one, the same long trip
 * with a voucher, and a trip missing its pickup. trip builds every booking from the shared
 * builders in BookingDatabaseTest. priced turns the asynchronous answer into either the priced
 * booking or the error.
 */
package com.valmelia.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valmelia.booking.lib.exception.ValidationException;
import com.valmelia.booking.lib.model.AddressPlace;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.PaymentType;
import com.valmelia.booking.lib.model.Voucher;
import com.valmelia.booking.lib.services.BookingBusinessLogic;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.tracking.Trips;
import com.valmelia.booking.lib.services.PriceService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import rx.Observable;
import rx.observers.TestSubscriber;

/** The price rules: a booking is checked before the server prices it, vouchers lower the fare. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BookingPriceTest {

    @Rule
    public AppRule app = new AppRule();

    private PriceService priceService;

    @Before
    public void signIn() throws Exception {
        // Prices are asked of the server for a signed-in account, so the sign-in comes before the
        // service is injected and used.
        Trips.signInAnna();
        priceService = Injector.getInstance().inject(PriceService.class);
    }

    /** From the City to the drop with the Saloon, paid in cash, now. */
    private static Booking trip(String drop, double latitude, double longitude) {
        Booking booking = new Booking();
        booking.setServiceRecord(BookingDatabaseTest.service(1, "Saloon"));
        booking.setBookingDate(new BookingDate(null));
        booking.setMethodOfPayment(PaymentType.CASH);
        BookingBusinessLogic.createStop(booking, new AddressPlace(BookingDatabaseTest.address("1 Market Street", 51.50, -0.12)),
                BookingStop.StopType.PICKUP);
        BookingBusinessLogic.createStop(booking, new AddressPlace(BookingDatabaseTest.address(drop, latitude, longitude)),
                BookingStop.StopType.DROP);
        return booking;
    }

    /** To the airport: about 23 km as the crow flies. */
    private static Booking airportRun() {
        return trip("Terminal 5", 51.47, -0.45);
    }

    /**
     * Blocks until the priced stream completes or fails, then returns the first emitted booking
     * or, if any error arrived, that error. Callers cast the result, so an unexpected error shows
     * up as a ClassCastException naming its type. A stream that completes with no value makes
     * get(0) throw.
     */
    private static Object priced(Observable<Booking> booking, PriceService service) {
        TestSubscriber<Booking> subscriber = new TestSubscriber<>();
        booking.compose(service.getPrice()).subscribe(subscriber);
        subscriber.awaitTerminalEvent();
        return subscriber.getOnErrorEvents().isEmpty() ? subscriber.getOnNextEvents().get(0) : subscriber.getOnErrorEvents().get(0);
    }

    @Test
    public void theServerPricesTheTripByItsLengthWithAMinimumFare() {
        Booking airport = (Booking) priced(Observable.just(airportRun()), priceService);
        // The drop lies 0.001 degrees of latitude north of the pickup, about 111 m, far too short
        // for the length to reach the minimum fare.
        Booking corner = (Booking) priced(Observable.just(trip("2 Market Street", 51.501, -0.12)), priceService);

        // the Saloon's minimum fare is 6.00
        assertEquals(6.0, corner.getPrice(), 0.001);
        // The price is passed as the message, so a failure shows the fare the server gave.
        assertTrue(String.valueOf(airport.getPrice()), airport.getPrice() > 30);
        // With cash and no voucher, the amount to pay is expected to equal the fare itself.
        assertEquals(airport.getPrice(), airport.getPriceForPayment(), 0.001);
        assertEquals("Saloon", airport.getServiceRecord().getName());
    }

    @Test
    public void aVoucherLowersTheFare() {
        // The unvouchered fare of the same trip is the baseline the discount is measured against.
        Booking full = (Booking) priced(Observable.just(airportRun()), priceService);
        Booking withVoucher = airportRun();
        withVoucher.setVoucher(new Voucher("WELCOME10", null, null, null, null, null));

        Booking priced = (Booking) priced(Observable.just(withVoucher), priceService);

        assertEquals(Voucher.State.OK, priced.getVoucher().getState());
        // The voucher fare must be 90% of the full one: a full fare of 40.00 gives 36.00, and the
        // 0.011 tolerance lets a result rounded to the penny pass.
        assertEquals(full.getPrice() * 0.9, priced.getPrice(), 0.011);
    }

    @Test
    public void aTripWithoutPickupIsRefusedBeforeAskingTheServer() {
        Booking booking = airportRun();
        booking.getStops().remove(0);

        // The validation failure arrives as an error event of the stream, not as a thrown
        // exception, which is why priced can return it.
        Object result = priced(Observable.just(booking), priceService);

        assertTrue(String.valueOf(result), result instanceof ValidationException);
        assertTrue(((ValidationException) result).getCodes().contains(1001));
    }
}
