/*
 * Each put writes into one private bundle and returns this for chaining; the named variants such
 * as putCount and putNumber only pick the int, long or String overload. build hands out a copy, so
 * the builder can keep being filled and built again without changing payloads already made.
 */
package com.valmelia.booking.lib.utils;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Collects event parameters into a bundle.
 */
public class AnalyticsParams {

    private final Bundle bundle = new Bundle();

    /**
     * A later put with the same key replaces the earlier value, whatever its type.
     */
    public AnalyticsParams put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public AnalyticsParams put(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public AnalyticsParams put(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public AnalyticsParams putString(String key, String value) {
        return put(key, value);
    }

    public AnalyticsParams putInt(String key, int value) {
        return put(key, value);
    }

    public AnalyticsParams putLong(String key, long value) {
        return put(key, value);
    }

    public AnalyticsParams putCount(String key, int count) {
        return put(key, count);
    }

    public AnalyticsParams putNumber(String key, long number) {
        return put(key, number);
    }

    /**
     * Leaves the key out for a null value.
     */
    public AnalyticsParams putIfNotNull(String key, String value) {
        if (value != null) {
            put(key, value);
        }
        return this;
    }

    /**
     * The value as text.
     */
    public AnalyticsParams putObject(String key, Object value) {
        // A null value is stored as the text "null", unlike in putIfNotNull.
        return put(key, String.valueOf(value));
    }

    public AnalyticsParams putParcelable(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public AnalyticsPayload build() {
        return new AnalyticsPayload(new Bundle(bundle));
    }

    public AnalyticsPayload toMap() {
        return build();
    }
}
