/*
 * Keeps one process-wide location helper that hands every call to a
 * GooglePlayServicesBasedLocationHelper built from the application context. The only added
 * behaviour is an error log when no current location is available. init must run before
 * getInstance, because getInstance only returns what init stored.
 */
package com.valmelia.booking.lib.services.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationListener;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.utils.LogTags;

@Deprecated
public class BLocationServiceWrapper implements ILocationHelper {
    /**
     * Null until init runs; each call to init replaces it with a fresh wrapper and inner helper.
     */
    private static ILocationHelper ourInstance;

    //fields

    private ILocationHelper locationHelper;

    //constructors

    private BLocationServiceWrapper(Context context) {

        // All ILocationHelper calls below are forwarded to this helper, so connection state and
        // listener lists live there, not here.
        locationHelper = new GooglePlayServicesBasedLocationHelper(context);
    }

    /**
     * Retrieves a reference to this class.
     *
     * @return ILocationHelper instance
     */
    public static ILocationHelper getInstance() {
        // Returns null if init has not been called yet.
        return ourInstance;
    }

    /**
     * Initializes the instance of this class.
     *
     * @param context context of the calling {@linkplain android.app.Application}
     */
    public static void init(Context context) {
        // Stores the application context rather than the caller's context, so the static instance
        // does not hold on to the context that was passed in.
        ourInstance = new BLocationServiceWrapper(context.getApplicationContext());
    }

    @Override
    public Location getCurrentLocation() {
        Location location = locationHelper.getCurrentLocation();
        // A null result is logged and still returned, so callers must handle null themselves.
        if (location == null) {
            ApplicationLog.logError(LogTags.tagFor(this.getClass()),
                    "Navigation service cannot obtain actual location");
        }
        return location;
    }

    @Override
    public void registerBiLocationUpdateListener(BiLocationListener locationListener) {
        locationHelper.registerBiLocationUpdateListener(locationListener);
    }

    @Override
    public void registerLocationUpdateListener(LocationListener locationListener) {
        locationHelper.registerLocationUpdateListener(locationListener);
    }

    @Override
    public void start() {
        locationHelper.start();
    }

    @Override
    public void stop() {
        locationHelper.stop();
    }

    @Override
    public void unregisterBiLocationUpdateListener(BiLocationListener locationListener) {
        locationHelper.unregisterBiLocationUpdateListener(locationListener);
    }

    @Override
    public void unregisterLocationUpdateListener(LocationListener locationListener) {
        locationHelper.unregisterLocationUpdateListener(locationListener);
    }

    @Override
    public void unregisterUpdateListener() {
        locationHelper.unregisterUpdateListener();
    }
}
