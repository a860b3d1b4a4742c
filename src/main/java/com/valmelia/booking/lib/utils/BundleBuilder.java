/*
 * Fills a private bundle by chained calls; build wraps a copy in an AnalyticsPayload, so later
 * puts don't reach payloads already built.
 */
package com.valmelia.booking.lib.utils;

import android.os.Bundle;

/**
 * Builds fragment arguments.
 */
public class BundleBuilder {

    private final Bundle bundle = new Bundle();

    public BundleBuilder putByteArray(String key, byte[] value) {
        bundle.putByteArray(key, value);
        return this;
    }

    public AnalyticsPayload build() {
        return new AnalyticsPayload(new Bundle(bundle));
    }
}
