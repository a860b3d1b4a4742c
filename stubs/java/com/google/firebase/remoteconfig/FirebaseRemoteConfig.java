// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config <= 19),
// which is not served in a fitting version (only 21.x, without activateFetched/setDefaults(int)).
// No server: it serves the defaults the app sets with setDefaults(xml resource), a
// <defaultsMap><entry><key/><value/></entry>...</defaultsMap> file as Firebase reads it. A fetch
// succeeds at once and brings those same defaults; activateFetched() makes them the active values.
// Only the members the app calls.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private final FirebaseRemoteConfigInfo info = new FirebaseRemoteConfigInfo(new FirebaseRemoteConfigSettings(false));

    private FirebaseRemoteConfig() {
    }

    /**
     * Needs no initialized FirebaseApp here, unlike Firebase, whose getInstance throws
     * IllegalStateException when there is no default app; this stub looks up a context only in
     * setDefaults.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return info;
    }

    public synchronized void setDefaults(int resourceId) {
        defaults.clear();
        XmlResourceParser parser = applicationContext().getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            defaults.put(key, value);
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the remote config defaults", e);
        } finally {
            parser.close();
        }
    }

    /**
     * cacheExpirationSeconds is ignored and no server is contacted: the task is already complete
     * and the fetched values are a copy of the defaults. Firebase fetches from its server and uses
     * that expiration to throttle fetches.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        synchronized (this) {
            fetched.clear();
            fetched.putAll(defaults);
        }
        return Tasks.forResult(null);
    }

    /**
     * Returns true on every call, while Firebase returns false when there is nothing newly fetched
     * to activate.
     */
    public synchronized boolean activateFetched() {
        active.clear();
        active.putAll(fetched);
        return true;
    }

    public double getDouble(String key) {
        String value = value(key);
        if (value != null) {
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException ignored) {
                // not a number: the static default below
            }
        }
        return 0d;
    }

    public long getLong(String key) {
        String value = value(key);
        if (value != null) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException ignored) {
                // not a number: the static default below
            }
        }
        return 0L;
    }

    public boolean getBoolean(String key) {
        String value = value(key);
        if (value == null) {
            return false;
        }
        switch (value.toLowerCase()) {
            case "1":
            case "true":
            case "t":
            case "yes":
            case "y":
            case "on":
                return true;
            default:
                return false;
        }
    }

    private synchronized String value(String key) {
        String value = active.get(key);
        return value != null ? value : defaults.get(key);
    }

    private static Context applicationContext() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException noDefaultApp) {
            // FirebaseApp could not start (no google-services values): use the running application.
            try {
                return (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw noDefaultApp;
            }
        }
    }
}
