package com.valmelia.booking;

import com.valmelia.stubserver.StubServer;

import org.junit.rules.ExternalResource;

/**
 * Starts the stand-in booking server on a free port before each test and points the app's server
 * link at it (AppConfig reads the "booking.server" setting when the app starts).
 */
public class StubServerRule extends ExternalResource {

    public final StubServer server = new StubServer();

    @Override
    protected void before() throws Throwable {
        server.start(0);
        System.setProperty("booking.server", server.getBaseUrl());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("booking.server");
    }
}
