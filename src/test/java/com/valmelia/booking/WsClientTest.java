/*
 * Signs in and then runs WsClient against the server: one combined data call, a call made with an
 * expired session, and a call the server rejects. The client is injected before the sign-in in
 * signIn. Each test reads its result either through a blocking Observable or through a
 * TestSubscriber that waits for the stream to end.
 */
package com.valmelia.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valmelia.booking.lib.exception.CommunicationException;
import com.valmelia.booking.lib.model.AccountData;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.network.http.request.EverythingRequest;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.tracking.Trips;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import rx.observers.TestSubscriber;

/** WsClient against the stand-in server: a call, the 401 re-login, a mapped server error. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WsClientTest {

    @Rule
    public AppRule app = new AppRule();

    private WsClient client;

    @Before
    public void signIn() throws Exception {
        client = Injector.getInstance().inject(WsClient.class);
        Trips.signInAnna();
    }

    /**
     * Maps services to their names in order, so the tests can check for a service by name with
     * contains.
     */
    private static List<String> names(List<BookingService> services) {
        List<String> names = new ArrayList<>();
        for (BookingService service : services) {
            names.add(service.getName());
        }
        return names;
    }

    @Test
    public void everythingGetAnswersWithTheSignedInProfileAndTheServices() throws Exception {
        // The builder asks for the profile and the services only; getFirst takes the account data
        // from the call's result.
        AccountData data = client.getEverything(new EverythingRequest.Builder()
                .requestProfile()
                .requestServices()
                .build()).getFirst();

        assertEquals("anna@example.com", data.getProfile().getEmail());
        assertTrue(names(data.getAllServices()).contains("Saloon"));
        assertTrue(names(data.getAllServices()).contains("Executive"));
    }

    @Test
    public void anExpiredSessionIsRestoredOnceAndTheCallRetried() throws Exception {
        // Expiring every session on the server makes the next call that needs one fail with 401,
        // even though the client still holds its sign-in.
        app.stub.server.expireSessions();

        // addresses/getAddressesForLocation needs a session: the first answer is a 401
        List<Address> addresses = client.findAddressesByPointAsObservable(51.5238, -0.1586).toBlocking().first();

        // A non-empty list shows that the client signed in again and retried the call, passing on
        // the retry's answer instead of the 401.
        assertFalse(addresses.isEmpty());
        // the restored session serves the next call without another 401
        assertFalse(client.findAddressesByPointAsObservable(51.5238, -0.1586).toBlocking().first().isEmpty());
    }

    @Test
    public void aServerErrorIsMappedThroughTheErrorParser() {
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        // the last update time goes first, then the booking id
        client.getBookingUpdate(0L, 999999L).subscribe(subscriber);
        subscriber.awaitTerminalEvent();

        // No value may arrive before the error, so a partial answer does not count as a pass.
        subscriber.assertNoValues();
        Throwable error = subscriber.getOnErrorEvents().get(0);
        assertTrue(error instanceof CommunicationException);
        CommunicationException e = (CommunicationException) error;
        // The code, the server's error type and its message are all carried from the server's
        // error answer into the exception.
        assertEquals(404, e.getCode());
        assertEquals("NOT_FOUND", e.getOriginalType());
        assertEquals("Booking 999999 was not found", e.getMessage());
    }
}
