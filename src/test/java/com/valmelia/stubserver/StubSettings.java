package com.valmelia.stubserver;

/** For tests: changes a booking setting the stand-in server hands out with everything/get (seed "bookingSettings"). */
public final class StubSettings {
    private StubSettings() {}

    /** Sets a field of a settings group, e.g. ("registrationParams", "judoId", "100200300"). */
    public static void set(StubServer server, String group, String name, String value) {
        synchronized (server) {
            server.seed.getAsJsonObject("bookingSettings").getAsJsonObject(group).addProperty(name, value);
        }
    }
}
