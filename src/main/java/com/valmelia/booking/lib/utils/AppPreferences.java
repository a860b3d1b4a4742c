package com.valmelia.booking.lib.utils;

import android.content.SharedPreferences;

import com.google.inject.Inject;

/**
 * App-wide flags kept in the app's preferences.
 */
public class AppPreferences {

    /**
     * Nothing in the app writes this flag; without it the app counts as allowed.
     */
    private static final String ALLOWED_KEY = "app_allowed";

    private final SharedPreferences preferences;

    @Inject
    public AppPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * False makes the start screen show the finish dialog.
     */
    public boolean isAllowed() {
        return preferences.getBoolean(ALLOWED_KEY, true);
    }
}
