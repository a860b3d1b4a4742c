/*
 * Contract for the destinations that ApplicationLog fans out to: each is initialized once with the
 * application and the analytics flag, then receives keys, errors and events.
 */
package com.valmelia.booking.lib.log;

import android.app.Application;

import com.valmelia.booking.lib.utils.AnalyticsPayload;

public interface LogSink {
    void setCustomKey(String key, String value);

    void logKeyValue(String key, String value);

    /**
     * ApplicationLog calls logException for its priority-15 errors and recordError for priority
     * 10.
     */
    void logException(String message, Throwable t);

    void recordError(String message, Throwable t);

    void logAnalyticsEvent(String event, AnalyticsPayload payload);

    void initialize(Application application, boolean firebaseAnalyticsEnabled);
}
