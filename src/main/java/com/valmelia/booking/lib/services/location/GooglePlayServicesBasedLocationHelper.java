/*
 * Tracks the device location through the fused location API and fans each update out to two
 * listener lists. start connects the API client, but only if the GPS provider is enabled. On
 * connect, the last known location seeds the cache and a repeating update request is made on the
 * main looper. Each update goes first to the plain listeners, then to the two-argument listeners
 * with the previous and new fix, and is then cached. stop removes the request and disconnects, and
 * State records whether the helper is idle, receiving updates or failed.
 */
package com.valmelia.booking.lib.services.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.utils.LogTags;
import com.valmelia.booking.lib.utils.TimeConstants;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Simple geo location helper based on Android Location Manager and Google Play Service.
 */
public class GooglePlayServicesBasedLocationHelper implements ILocationHelper {

    private static final String TAG = LogTags.tagFor(GooglePlayServicesBasedLocationHelper.class);
    //fields
    private Location currentLocation;
    /**
     * Copy-on-write lists let listeners register or unregister from inside a callback without
     * breaking the loops in the update handler, which iterate over a snapshot.
     */
    private List<LocationListener> locationListeners = new CopyOnWriteArrayList<>();
    private List<BiLocationListener> biLocationListeners = new CopyOnWriteArrayList<>();
    /**
     * Holds current position of this helper in location service pipeline.
     */
    private State state = State.READY;
    /**
     * Handler on location update event.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            for (LocationListener locationListener : locationListeners) {
                locationListener.onLocationChanged(location);
            }
            for (BiLocationListener locationListener : biLocationListeners) {
                // currentLocation still holds the previous fix here, because it is replaced only
                // after this loop; on the first update it is the last-known fix from onConnected,
                // or null if there was none.
                locationListener.onLocationChanged(currentLocation, location);
            }
            // Must stay after both loops, or BiLocationListeners would receive the new location as
            // both arguments.
            currentLocation = location;
            ApplicationLog.logDebug(TAG, String.format("cachedLocation was refreshed by %s", location));
        }
    };
    private GoogleApiClient googleApiClient;
    /**
     * Handler of connection established event.
     */
    private GoogleApiClient.ConnectionCallbacks connectionCallback
            = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
            ApplicationLog.logDebug(TAG,"connected to location service");
            // May return null, in which case any earlier cached value is kept.
            Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (location != null) {
                currentLocation = location;
            }
            // The client is connected at this point, so this call requests the repeating updates
            // and does not reconnect.
            refreshLocation();
        }

        @Override
        public void onConnectionSuspended(int i) {
            // Resetting to READY lets the next refreshLocation call request updates again, since
            // the request is guarded by state != RUNNING.
            state = State.READY;
            ApplicationLog.logDebug(TAG,"disconnected from location service");
        }
    };

    /**
     * Handler of connection failed event.
     */
    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener
            = connectionResult -> onConnectionFailed(connectionResult);

    /**
     * Holds main system wrapper and handler - {@link LocationManager}.
     */
    private LocationManager locationManager;

    /**
     * Main constructor.
     *
     * @param context context of {@linkplain android.app.Application} or {@linkplain android.app.Service}.
     */
    public GooglePlayServicesBasedLocationHelper(Context context) {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
        builder.addConnectionCallbacks(connectionCallback);
        builder.addOnConnectionFailedListener(connectionFailedListener);
        builder.addApi(LocationServices.API);
        // The client is built once per helper; start and stop connect and disconnect this same
        // instance.
        googleApiClient = builder.build();

        // Used only to check whether the GPS provider is enabled before connecting.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Callback on connection failure.
     *
     * @param connectionResult see {@link ConnectionResult}
     */
    private void onConnectionFailed(ConnectionResult connectionResult) {
        // After this, getCurrentLocation logs an error but still returns the last cached location;
        // a later start retries the connection.
        state = State.CONNECTION_FAILED;
        ApplicationLog.logDebug(TAG,"connection to location service failed");
    }

    /**
     * Open connection to Google Play Service or update current location.
     */
    private void obtainGpsConnection() {
        // With GPS disabled, no connection is attempted and no update request is made; start has
        // to be called again once GPS is enabled.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            state = State.CONNECTION_FAILED;
            ApplicationLog.logDebug(TAG,"gps disabled, cannot obtain location");
            return;
        }
        // Avoids a second connect while the client is already connected; onConnected then
        // continues the flow.
        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
            ApplicationLog.logDebug(TAG,"connect to location service");
        }
    }

    /**
     * Refresh current location explicitly from Google Play Services.
     */
    private void refreshLocation() {
        if (googleApiClient.isConnected()) {
            // The RUNNING guard stops repeated start calls from registering duplicate update
            // requests for the same listener.
            if (state != State.RUNNING) {
                state = State.RUNNING;
                LocationRequest locationRequest = LocationRequest.create();
                // Fastest interval is 30 × TimeConstants.MILLIS_PER_SECOND and the normal interval
                // is 2 × TimeConstants.MILLIS_PER_MINUTE.
                locationRequest.setFastestInterval(TimeConstants.MILLIS_PER_SECOND * 30L);
                locationRequest.setInterval(TimeConstants.MILLIS_PER_MINUTE * 2L);
                locationRequest.setPriority(100);
                // Integer.MAX_VALUE updates keeps the request active until it is removed in
                // releaseGpsConnection.
                locationRequest.setNumUpdates(Integer.MAX_VALUE);
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,
                        locationRequest,
                        locationListener, Looper.getMainLooper());
            }
        } else {
            obtainGpsConnection();
        }
    }

    /**
     * Completes current sessions including {@link #locationListener}.
     */
    private void releaseGpsConnection() {
        ApplicationLog.logDebug(TAG,"release location service");
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                // Updates are removed only while connected; disconnect is still called either way.
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, locationListener);
            }
            googleApiClient.disconnect();
            // Back to READY, so a following start reconnects and requests updates again.
            state = State.READY;
        }
    }

    @Override
    public Location getCurrentLocation() {
        // The cached value is returned even in the failed state, so it may be stale or null.
        if (state == State.CONNECTION_FAILED) {
            ApplicationLog.logError(TAG," no connection");
        }
        return currentLocation;
    }

    @Override
    public void registerBiLocationUpdateListener(BiLocationListener locationListener) {
        biLocationListeners.add(locationListener);
    }

    @Override
    public void registerLocationUpdateListener(LocationListener locationListener) {
        locationListeners.add(locationListener);
    }

    @Override
    public void unregisterUpdateListener() {
        // Removes listeners of both kinds in one call.
        locationListeners.clear();
        biLocationListeners.clear();
    }

    /**
     * Start helper.
     */
    @Override
    public void start() {
        // Either connects the client first or, if already connected, requests updates unless they
        // are already running.
        refreshLocation();
    }

    /**
     * Stop helper.
     */
    @Override
    public void stop() {
        releaseGpsConnection();
    }

    @Override
    public void unregisterBiLocationUpdateListener(BiLocationListener locationListener) {
        biLocationListeners.remove(locationListener);
    }

    @Override
    public void unregisterLocationUpdateListener(LocationListener locationListener) {
        locationListeners.remove(locationListener);
    }

    /**
     * Holds internal statuses of this helper.
     */

    enum State {
        /**
         * Initial state and the state after stop or a suspended connection; refreshLocation moves
         * it to RUNNING.
         */
        READY,
        RUNNING,
        CONNECTION_FAILED
    }
}
