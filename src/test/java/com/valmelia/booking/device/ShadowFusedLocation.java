/*
 * Answers the fused location calls from Robolectric's LocationManager. The last location and any
 * updates come from the GPS provider. Each app listener is wrapped in a platform listener that is
 * kept in updates until it is removed. ShadowClient makes a client built with the location API
 * report itself connected as soon as connect() is called, so the app's connection callbacks run.
 */
package com.valmelia.booking.device;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.GmsClientEventManager;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The device's fused location from Google Play services (LocationServices.FusedLocationApi, class
 * zzq in play-services-location 17.0.0). Robolectric's device has no Play services to ask; this
 * stand-in answers from the device's LocationManager: the GPS provider's last known location and
 * its updates. Only the calls the app makes.
 */
@Implements(className = "com.google.android.gms.internal.location.zzq")
public class ShadowFusedLocation {

    /**
     * Maps each app listener to the platform listener that forwards to it; removal must unregister
     * the same forwarding object that was registered.
     */
    private final Map<LocationListener, android.location.LocationListener> updates = new HashMap<>();

    private static LocationManager locationManager() {
        return RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
    }

    @Implementation
    protected Location getLastLocation(GoogleApiClient client) {
        return locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    @Implementation
    protected PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
            LocationListener listener, Looper looper) {
        android.location.LocationListener forward = listener::onLocationChanged;
        // A method reference makes a new object on every call, so the one registered is stored
        // here to be found again.
        updates.put(listener, forward);
        // The request's interval becomes the minimum time between updates and 0 the minimum
        // distance, so each GPS fix set on the device is delivered on the caller's looper.
        locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0, forward, looper);
        // No PendingResult is produced; callers receive null.
        return null;
    }

    @Implementation
    protected PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = updates.remove(listener);
        // A listener that was never registered, or was already removed, is ignored.
        if (forward != null) {
            locationManager().removeUpdates(forward);
        }
        return null;
    }

    /**
     * The GoogleApiClient that GoogleApiClient.Builder builds (class zaaw in play-services-base
     * 17.1.0). A client with LocationServices.API connects at once and tells its connection
     * callbacks; any other client is left to Play services' own code.
     */
    @Implements(className = "com.google.android.gms.common.api.internal.zaaw")
    public static class ShadowClient {

        @RealObject
        private GoogleApiClient real;

        /**
         * Connection state kept by the shadow, used only for clients with the location API.
         */
        private boolean connected;

        @Implementation
        protected void connect() {
            // Clients without the location API go to the real connect through the @Direct
            // reflector.
            if (!real.hasApi(LocationServices.API)) {
                reflector(Client.class, real).connect();
                return;
            }
            connected = true;
            // The client's GmsClientEventManager, read from its field, holds the registered
            // connection callbacks; enabling them and reporting success with a null bundle runs
            // them.
            GmsClientEventManager callbacks = ReflectionHelpers.getField(real, "zagw");
            callbacks.enableCallbacks();
            callbacks.onConnectionSuccess(null);
        }

        @Implementation
        protected boolean isConnected() {
            // Location clients answer from the shadow's flag, and any other client answers from
            // the real method.
            return real.hasApi(LocationServices.API) ? connected : reflector(Client.class, real).isConnected();
        }

        @Implementation
        protected void disconnect() {
            connected = false;
            // Clears the flag, then runs the real disconnect for every client.
            reflector(Client.class, real).disconnect();
        }

        @ForType(className = "com.google.android.gms.common.api.internal.zaaw")
        interface Client {
            @Direct
            void connect();

            @Direct
            boolean isConnected();

            @Direct
            void disconnect();
        }
    }
}
