/*
 * Exposes location as RxJava observables through ReactiveLocationProvider, held in a static
 * instance set by init. Both methods check for the fine or coarse location permission first;
 * without either, they return an observable that emits a single null. The update stream is built
 * once, on the first call that has permission, and is reused by every later call.
 */
package com.valmelia.booking.lib.services.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import com.google.android.gms.location.LocationRequest;
import com.valmelia.booking.lib.log.ApplicationLog;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public final class RxLocationHelperImpl implements com.valmelia.booking.lib.services.location.RxLocationHelper {
    /**
     * Two minutes, which is 120 000 ms, passed to setInterval in every request.
     */
    private static final long INTERVAL = TimeUnit.MINUTES.toMillis(2);

    /**
     * Built on the first locationsWithMinInterval call that has permission; the minInterval of
     * that call decides the fastest interval for all later callers.
     */
    private Observable<Location> locationObservable;
    private Context applicationContext;
    private ReactiveLocationProvider locationProvider;

    /**
     * The static field holds a helper that keeps only the application context.
     */
    @SuppressLint("StaticFieldLeak")
    private static com.valmelia.booking.lib.services.location.RxLocationHelperImpl instance;

    private RxLocationHelperImpl(Context context) {
        this.applicationContext = context.getApplicationContext();
        locationProvider = new ReactiveLocationProvider(applicationContext);
    }

    /**
     * Returns instance of a {@link com.valmelia.booking.lib.services.location.RxLocationHelper}.
     *
     * @return a {@link com.valmelia.booking.lib.services.location.RxLocationHelper}
     */
    public static com.valmelia.booking.lib.services.location.RxLocationHelper get() {
        // Returns null until init has been called.
        return instance;
    }

    /**
     * Initializes instance of a {@link com.valmelia.booking.lib.services.location.RxLocationHelper}
     *
     * @param context Context of the application.
     */
    public static void init(Context context) {
        // Calling init again replaces the instance, including its cached update stream.
        instance = new com.valmelia.booking.lib.services.location.RxLocationHelperImpl(context);
    }

    /**
     * Checks if the user has granted the permission for locations.
     * If not - observable will emit null.
     *
     * @return is the user has granted the locations permission.
     */
    private boolean isGeoLocationPermissionGranted() {
        // Either permission is enough; fine is checked first and coarse only if fine is missing.
        return androidx.core.content.ContextCompat.checkSelfPermission(applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || androidx.core.content.ContextCompat.checkSelfPermission(applicationContext,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public Observable<Location> getLastKnownLocation() {
        if (isGeoLocationPermissionGranted()) {
            // Records the permission result as a custom log key on every call.
            ApplicationLog.setCustomKey("location_permission_granted", "true");
            return locationProvider.getLastKnownLocation();
        } else {
            ApplicationLog.setCustomKey("location_permission_granted", "false");
            // Emits one null item, so subscribers must handle a null Location.
            return Observable.just(null);
        }
    }

    @Override
    public Observable<Location> locationsWithMinInterval(long minInterval) {
        if (locationObservable == null) {
            // Nothing is cached when permission is missing, so a later call made after the
            // permission is granted still builds the stream.
            if (!isGeoLocationPermissionGranted()) {
                return Observable.just(null);
            }

            LocationRequest request = LocationRequest.create();
            // For example, minInterval 10000 allows updates at most every 10 s, while INTERVAL
            // asks for one every 120000 ms.
            request.setFastestInterval(minInterval);
            request.setInterval(INTERVAL);
            request.setPriority(100);
            request.setNumUpdates(Integer.MAX_VALUE);

            locationObservable = locationProvider.getUpdatedLocation(request);
        }

        // Each call wraps the cached stream with share(), so subscribers of the returned
        // observable share one upstream subscription that ends when the last of them unsubscribes.
        return locationObservable.share();
    }
}
