package com.valmelia.booking.lib.utils;

import android.os.Bundle;

/**
 * The parameters of an analytics event (or of a screen's arguments) as built by
 * {@link AnalyticsParams}.
 */
public class AnalyticsPayload {

    private final Bundle bundle;

    public AnalyticsPayload(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * A copy, so the receiver may change it.
     */
    public Bundle toBundle() {
        return new Bundle(bundle);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            if (text.length() > 1) {
                text.append(", ");
            }
            text.append(key).append('=').append(bundle.get(key));
        }
        return text.append('}').toString();
    }
}
