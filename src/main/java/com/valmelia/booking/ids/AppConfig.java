/*
 * Keeps one process-wide AppConfig. init creates it from the application context, and getInstance
 * returns it, so init must run before anything uses what getInstance returns. Every typed getter
 * goes through getString, which resolves one key at a time, and getBoolean parses that text.
 * setString writes to the same preferences that later reads check first. A default given here only
 * matters where neither a preference nor a system property is set.
 */
package com.valmelia.booking.ids;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The app configuration. Each setting is read by its key: from the "app_config" preferences (the
 * config screen writes there) if set, else from the system property of that name, else the default
 * given here.
 */
public class AppConfig {

    /**
     * Key of the booking web service link. Request paths are relative to it, so it ends with '/'.
     */
    public static final String SERVER_LINK = "booking.server";

    /**
     * Null until init runs; a second init replaces it with a new instance.
     */
    private static AppConfig instance;

    private final Context context;

    private final SharedPreferences preferences;

    private AppConfig(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /**
     * Run by the application before anything reads the configuration.
     */
    public static void init(Context context) {
        // Keeps the application context, so the static instance does not hold on to the activity
        // or service passed in.
        instance = new AppConfig(context.getApplicationContext());
    }

    /**
     * Returns null until init has run.
     */
    public static AppConfig getInstance() {
        return instance;
    }

    public String getString(String key, String defaultValue) {
        // Both the system property lookup and its default are evaluated on every call, but they
        // are used only when the preferences hold no value for the key. Example: with nothing
        // stored for SERVER_LINK and no property set, getServerLink gets its local default.
        return preferences.getString(key, System.getProperty(key, defaultValue));
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Boolean.parseBoolean accepts only "true", in any case. Stored text such as "1" or "yes"
        // reads as false, even for a flag whose default is true.
        return Boolean.parseBoolean(getString(key, String.valueOf(defaultValue)));
    }

    public void setString(String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getString right afterwards already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getServerLink() {
        return getString(SERVER_LINK, "http://127.0.0.1:8089/");
    }

    public String getVersionName() {
        try {
            // Reads versionName of the installed package, and returns null if the package manager
            // cannot find it.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public TimeZone getTimeZone() {
        // The stored text must be a time zone id. TimeZone.getTimeZone returns GMT for an id it
        // does not recognise, so a typo gives GMT instead of an error.
        return TimeZone.getTimeZone(getString("property_time_zone", TimeZone.getDefault().getID()));
    }

    public String getCountry() {
        return getString("property_country", Locale.getDefault().getCountry());
    }

    public String getGoogleApiKey() {
        return getString("property_google_api_key", "");
    }

    public boolean hasSslCertificate() {
        // Only emptiness is checked, so any stored text counts; the certificate is not parsed
        // here.
        return !getSslCertificate().isEmpty();
    }

    public String getSslCertificate() {
        return getString("property_ssl_certificate", "");
    }

    public String getSslBackupCertificate() {
        return getString("property_ssl_backup_certificate", "");
    }

    public boolean isSecureLogging() {
        return getBoolean("property_secure_logging", false);
    }

    public boolean isCrashReportingEnabled() {
        return getBoolean("property_crash_reporting_enabled", false);
    }

    /**
     * Defaults to true, so sandbox mode stays on until a preference or property sets this key to
     * something other than "true".
     */
    public boolean isJudoSandbox() {
        return getBoolean("property_judo_sandbox", true);
    }

    public boolean isAnonymousAllowed() {
        return getBoolean("property_anonymous_allowed", false);
    }

    public boolean isGoogleGeocoder() {
        return getBoolean("property_google_geocoder", false);
    }

    public boolean isMopEnabled() {
        return getBoolean("property_mop_enabled", true);
    }

    public boolean isPrepaidFareEnabled() {
        return getBoolean("property_prepaid_fare_enabled", true);
    }

    public boolean isBookingReadyEnabled() {
        return getBoolean("property_booking_ready_enabled", true);
    }

    public boolean isFlightNumberEnabled() {
        return getBoolean("property_flight_number_enabled", true);
    }

    /**
     * The airport variant: the app's home is the airport transfer screen instead of the pickup map.
     */
    public boolean isAirportHome() {
        return getBoolean("property_airport_home", false);
    }

    public boolean isEmailEnabled() {
        return getBoolean("property_email_enabled", true);
    }

    public boolean isShareTrackingEnabled() {
        return getBoolean("property_share_tracking_enabled", true);
    }

    public boolean isCheckInEnabled() {
        return getBoolean("property_check_in_enabled", true);
    }

    public boolean isCourierEnabled() {
        return getBoolean("property_courier_enabled", true);
    }

    public boolean isEditNameEnabled() {
        return getBoolean("property_edit_name_enabled", true);
    }

    public boolean isFavoriteNameEnabled() {
        return getBoolean("property_favorite_name_enabled", true);
    }

    public boolean isEditNotesWarningEnabled() {
        return getBoolean("property_edit_notes_warning_enabled", true);
    }

    public boolean isBookingEditMenuEnabled() {
        return getBoolean("property_booking_edit_menu_enabled", true);
    }

    public boolean isDeleteFavoritesEnabled() {
        return getBoolean("property_delete_favorites_enabled", true);
    }

    /**
     * Of the boolean getters here, fifteen default to true and seven, this one included, to false.
     */
    public boolean isOnlyHomeAddress() {
        return getBoolean("property_only_home_address", false);
    }

    public boolean isExtendedView() {
        return getBoolean("property_extended_view", true);
    }

    /**
     * Like every flag here, it is read afresh on each call, so a value written with setString
     * applies at the next read.
     */
    public boolean isReadOnly() {
        return getBoolean("property_read_only", false);
    }
}
