/*
 * LogSink that forwards to Firebase Crashlytics. Exceptions are recorded, analytics events become
 * log lines, key/value calls set custom keys, and initialize stamps fixed context keys.
 * recordError does nothing, so priority-10 calls from ApplicationLog, such as logWarning and
 * logThrowable, leave no trace here.
 */
package com.valmelia.booking.lib.log;

import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.lib.utils.AnalyticsPayload;

import java.util.TimeZone;

public class CrashlyticsLogSink implements LogSink {

    @Override
    public void logKeyValue(String key, String value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    @Override
    public void logException(String message, Throwable t) {
        // Only the throwable is recorded; the message is dropped.
        FirebaseCrashlytics.getInstance().recordException(t);
    }

    @Override
    public void recordError(String message, Throwable t) {
    }

    @Override
    public void setCustomKey(String key, String value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    @Override
    public void logAnalyticsEvent(String event, AnalyticsPayload payload) {
        // The event and the payload text are joined with no separator; a null payload leaves just
        // the event name.
        FirebaseCrashlytics.getInstance().log(event + (payload != null ? payload.toString() : ""));
    }

    @Override
    public void initialize(Application application, boolean firebaseAnalyticsEnabled) {
        //set up persistent values
        FirebaseCrashlytics.getInstance().setCustomKey("SERVER_LINK", AppConfig.getInstance().getServerLink());
        FirebaseCrashlytics.getInstance().setCustomKey("APP_PACKAGE", application.getPackageName());
        // The locale string is what Locale.toString returns, such as "en_US".
        final String language = application.getResources().getConfiguration().locale.toString();
        FirebaseCrashlytics.getInstance().setCustomKey("app_locale", language);
        // Stores the default time zone's display name in the default locale, not its ID.
        FirebaseCrashlytics.getInstance().setCustomKey("timezone", TimeZone.getDefault().getDisplayName());
    }
}
