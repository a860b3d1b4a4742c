/*
 * Static logging front for the app. Every call writes to a Logger backend, which is an
 * AndroidLogger until initialize swaps it, and error-level calls also fan out to the registered
 * LogSinks. The sink list starts empty, so nothing reaches sinks until initialize adds a
 * Crashlytics sink when crash reporting is on and a FirebaseLogger in every case, then initializes
 * each with the analytics flag. Analytics and registration events go to every sink. Registration
 * event keys depend on analyticsState, which setAnalyticsState sets.
 */
package com.valmelia.booking.lib.log;

import android.app.Application;
import android.content.SharedPreferences;

import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.lib.utils.AnalyticsPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApplicationLog {

    /**
     * Filled only by initialize; each call appends, so a second initialize registers the sinks
     * again.
     */
    private static List<LogSink> analyticsSinks = new ArrayList<>();

    private static Logger logBackend = new AndroidLogger();

    /**
     * Null until setAnalyticsState runs; registrationEventKey treats null like any non-business
     * state.
     */
    public static AnalyticsState analyticsState;

    public static void logDebug(String tag, String message) {
        logBackend.debug(tag, message);
    }

    public static void logDebugWithThrowable(String tag, String message, Throwable t) {
        logBackend.debugWithThrowable(tag, message, t);
    }

    public static void logError(String tag, String message) {
        // logError writes at the backend's warn level and sends sinks priority 15, which
        // dispatchToSinks turns into logException with a null throwable.
        logBackend.warn(tag, message);
        dispatchToSinks(15, message, null);
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable t) {
        logBackend.warnWithThrowable(tag, message, t);
        dispatchToSinks(15, message, t);
    }

    public static void logThrowable(String tag, Throwable t) {
        logBackend.warnThrowable(tag, t);
        // A bare throwable reaches the sinks as recordError with a null message.
        dispatchToSinks(10, null, t);
    }

    public static void logWarning(String tag, String message) {
        // logWarning writes at the backend's error level and reaches the sinks through
        // recordError, priority 10.
        logBackend.error(tag, message);
        dispatchToSinks(10, message, null);
    }

    public static void logWarningWithThrowable(String tag, String message, Throwable t) {
        logBackend.errorWithThrowable(tag, message, t);
        dispatchToSinks(10, message, t);
    }

    public static void logException(String tag, Throwable t) {
        // t must be non-null because its message is read here; a null message is passed on as is.
        logErrorWithThrowable(tag, t.getMessage(), t);
    }

    public static void logInfo(String tag, String message) {
        logBackend.info(tag, message);
    }

    // Short names some callers use: d logs a debug message with its throwable, e a throwable.
    public static void d(String tag, String message, Throwable t) {
        logDebugWithThrowable(tag, message, t);
    }

    public static void e(String tag, Throwable t) {
        logThrowable(tag, t);
    }

    /**
     * Takes the same path as logError: the backend's warn level plus logException on each sink.
     */
    public static void error(String tag, String message) {
        logError(tag, message);
    }

    public static void info(String tag, String message) {
        logInfo(tag, message);
    }

    /**
     * Replaces the backend before any sinks are added. Each sink gets property_analytics_enabled,
     * which is false when the key is absent.
     */
    public static void initialize(Application application, Logger logBackend) {
        ApplicationLog.logBackend = logBackend;
        if (AppConfig.getInstance().isCrashReportingEnabled()) {
            analyticsSinks.add(new CrashlyticsLogSink());
        }
        analyticsSinks.add(new FirebaseLogger());
        for (LogSink analyticsSink : analyticsSinks) {
            analyticsSink.initialize(application, AppConfig.getInstance().getBoolean("property_analytics_enabled", false));
        }
    }

    /**
     * Writes every preference as a key=value line at debug level only, so nothing reaches the
     * sinks; null values print as "null".
     */
    public static void logPreferences(String tag, SharedPreferences pref) {
        StringBuilder sb = new StringBuilder();
        sb.append("Preferences: \n");
        Map<String, ?> allPref = pref.getAll();
        for (Map.Entry<String, ?> entry : allPref.entrySet()) {
            Object v = entry.getValue();
            String val = v == null ? "null" : v.toString();
            sb.append(entry.getKey()).append("=").append(val).append("\n");
        }
        logDebug(tag, sb.toString());
    }

    public static void logAnalyticsEvent(String event, AnalyticsPayload data) {
        // The fixed text is passed as the tag and the event name as the message.
        logInfo("Analytics event: ", event);
        for (LogSink analyticsSink : analyticsSinks) {
            analyticsSink.logAnalyticsEvent(event, data);
        }
    }

    public static void logRegistrationEvent(RegistrationEvent event, AnalyticsPayload data) {
        // The key is computed once for the log line and again for each sink; all give the same
        // string while analyticsState stays unchanged.
        logInfo("analytics registration event: ", registrationEventKey(event));
        for (LogSink analyticsSink : analyticsSinks) {
            analyticsSink.logAnalyticsEvent(registrationEventKey(event), data);
        }
    }

    // priority 10 goes to recordError, 15 to logException
    private static void dispatchToSinks(int customLogPriority, String message, Throwable t) {
        // Priorities other than 10 and 15 match no case and reach no sink.
        for (LogSink analyticsSink : analyticsSinks) {
            switch (customLogPriority) {
                case 10:
                    analyticsSink.recordError(message, t);
                    break;
                case 15:
                    analyticsSink.logException(message, t);
                    break;
            }
        }
    }

    public static void setAnalyticsState(AnalyticsState analyticsState) {
        ApplicationLog.analyticsState = analyticsState;
    }

    /**
     * Forwards to every sink. CrashlyticsLogSink turns both this call and logKeyValue into a
     * Crashlytics custom key.
     */
    public static void setCustomKey(String key, String value) {
        for (LogSink analyticsSink : analyticsSinks) {
            analyticsSink.setCustomKey(key, value);
        }
    }

    public static void logKeyValue(String key, String value) {
        for (LogSink analyticsSink : analyticsSinks) {
            analyticsSink.logKeyValue(key, value);
        }
    }

    /**
     * Builds one "class: method: line" row for each frame of the current thread's stack, including
     * this method's own frame.
     */
    public static String getCallStack() {
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        String callStack = "";
        for (final StackTraceElement stackTraceElement : ste) {
            callStack += String.format("%s: %s: %d \n", stackTraceElement.getClassName(), stackTraceElement.getMethodName(), stackTraceElement.getLineNumber());
        }
        return callStack;
    }

    public enum AnalyticsState {
        /**
         * Unknown analytics state
         */
        ANALYTICS_STATE_UNKNOWN,

        /**
         * Business account register
         */
        ANALYTICS_STATE_BA_REGISTER,

        ANALYTICS_STATE_CA_REGISTER
    }

    public enum RegistrationEvent {
        REGISTRATION_EVENT_SET_NAME,
        REGISTRATION_EVENT_SET_EMAIL,
        REGISTRATION_EVENT_SET_PHONE,
        REGISTRATION_EVENT_SET_PASSWORD
    }

    private static String registrationEventKey(RegistrationEvent event) {
        // Only ANALYTICS_STATE_BA_REGISTER selects the BA keys. UNKNOWN, CA_REGISTER and null all
        // give CA keys, so SET_EMAIL in the unknown state yields "RegistrationCAEmailSet".
        boolean isBA = analyticsState == AnalyticsState.ANALYTICS_STATE_BA_REGISTER;
        switch (event) {
            case REGISTRATION_EVENT_SET_NAME:
                return isBA ? "RegistrationBANameSet" : "RegistrationCANameSet";
            case REGISTRATION_EVENT_SET_EMAIL:
                return isBA ? "RegistrationBAEmailSet" : "RegistrationCAEmailSet";
            case REGISTRATION_EVENT_SET_PHONE:
                return isBA ? "RegistrationBAPhoneSet" : "RegistrationCAPhoneSet";
            case REGISTRATION_EVENT_SET_PASSWORD:
                return isBA ? "RegistrationBAPasswordSet" : "RegistrationCAPasswordSet";
        }
        // Every current constant returns above, so this line is reached only by a constant that
        // has no case.
        throw new IllegalArgumentException();
    }
}
