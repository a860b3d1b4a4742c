package com.valmelia.stubserver;

/** For tests: changes a booking setting the stand-in server hands out with everything/get (seed "bookingSettings"),
 *  changes a password and reads the bookings it holds. */
public final class StubSettings {
    private StubSettings() {}

    /** Sets a field of a settings group, e.g. ("registrationParams", "judoId", "100200300"). */
    public static void set(StubServer server, String group, String name, String value) {
        synchronized (server) {
            server.seed.getAsJsonObject("bookingSettings").getAsJsonObject(group).addProperty(name, value);
        }
    }

    /** Sets a top-level booking setting, e.g. ("individualCCPrePaymentEnabled", "true"). */
    public static void set(StubServer server, String name, String value) {
        synchronized (server) {
            server.seed.getAsJsonObject("bookingSettings").addProperty(name, value);
        }
    }

    /** Changes a private user's password on the server, as a reset on another device would. */
    public static void setPassword(StubServer server, String login, String password) {
        synchronized (server) {
            server.findUser(login, null).addProperty("password", password);
        }
    }

    /** The open (not finished) bookings the server holds for the user, as stored from booking/update. */
    public static java.util.List<com.google.gson.JsonObject> bookings(StubServer server, String login) {
        synchronized (server) {
            java.util.List<com.google.gson.JsonObject> copies = new java.util.ArrayList<>();
            server.bookings.forUser(server.user(login, null), false).forEach(b -> copies.add(b.deepCopy()));
            return copies;
        }
    }
}
