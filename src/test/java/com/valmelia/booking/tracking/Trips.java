package com.valmelia.booking.tracking;



import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.ObtainEverythingRequestProcessor;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.stubserver.StubServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Test set-up for the trip jobs: anna signs in through the app's LoginManager, a trip is booked for her
 * on the stand-in server (its own booking/update, as another device would), and the app's full sync
 * brings it into the local database.
 */
public final class Trips {

    public static final long MINUTE = 60000L;

    private Trips() {
    }

    public static <T> T get(Class<T> type) {
        return Injector.getInstance().inject(type);
    }

    public static void signInAnna() throws Exception {
        get(LoginManager.class).login(LoginManager.createUserDetails(Profile.PRIVATE, null, "anna@example.com", "secret1",
                get(AppConfig.class).getVersionName()));
    }

    public static void signInBen() throws Exception {
        get(LoginManager.class).login(LoginManager.createUserDetails(Profile.BUSINESS, "10001", "ben@northwind.example", "secret2",
                get(AppConfig.class).getVersionName()));
    }

    /** The app's full sync (everything/get merged into the database), run on this thread. */
    public static void sync() throws Exception {
        new ObtainEverythingRequestProcessor(get(WsClient.class), get(BookingDatabaseHelper.class)).obtain();
    }

    /** Books an ASAP Saloon, paid cash, from Baker Street to Trafalgar Square for anna on the server; returns its id. */
    public static long bookForAnna(StubServer server) throws Exception {
        return bookForAnna(server, null);
    }

    /** The same trip prebooked for pickupAt (epoch ms), or ASAP when that is null. */
    public static long bookForAnna(StubServer server, Long pickupAt) throws Exception {
        return bookForAnna(server, pickupAt, "");
    }

    /** The same trip with more booking fields (JSON members, each after a comma). */
    public static long bookForAnna(StubServer server, Long pickupAt, String more) throws Exception {
        HttpURLConnection booked = post(server, "booking/update", "{\"serviceId\":1,\"methodOfPayment\":0,\"asap\":" + (pickupAt == null) + (pickupAt == null ? "" : ",\"jobDate\":" + pickupAt) + more + ",\"stops\":["
                + "{\"type\":0,\"address\":\"221B Baker Street\",\"latitude\":51.5238,\"longitude\":-0.1586},"
                + "{\"type\":1,\"address\":\"Trafalgar Square\",\"latitude\":51.5080,\"longitude\":-0.1281}]}", annaCookie(server));
        try (InputStream in = booked.getInputStream()) {
            JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return reply.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsLong();
        }
    }

    /** Cancels anna's trip on the server (booking/cancel2), as the dispatcher does. */
    public static void cancelForAnna(StubServer server, long id) throws Exception {
        post(server, "booking/cancel2", "{\"id\":" + id + "}", annaCookie(server));
    }

    private static String annaCookie(StubServer server) throws Exception {
        return post(server, "auth/login", "{\"login\":\"anna@example.com\",\"password\":\"secret1\"}", null)
                .getHeaderField("Set-Cookie").split(";")[0];
    }

    /** The booking as the server holds it now (the app's booking/getBookingUpdate). */
    public static Booking onServer(long id) {
        return get(WsClient.class).getBookingUpdate(-1, id).toBlocking().first().getFirst();
    }

    public static Booking stored(long remoteId) throws Exception {
        return get(BookingDatabaseHelper.class).getBookingByRemoteId(remoteId);
    }

    private static HttpURLConnection post(StubServer server, String path, String json, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        c.getResponseCode();
        return c;
    }
}
