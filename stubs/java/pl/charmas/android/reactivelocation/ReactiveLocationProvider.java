// Stand-in for pl.charmas.android.reactivelocation.ReactiveLocationProvider of
// Android-ReactiveLocation (RxJava 1 line), which is not served here. A thin working replacement
// over Android's LocationManager instead of the fused location service: the last known location
// is the newest one of the enabled providers; updates come from the GPS provider for a
// high-accuracy request, else from the network provider (or whichever is enabled), at the
// request's interval and for at most its number of updates. Only the members the app calls; the
// caller checks the location permission first.
package pl.charmas.android.reactivelocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import rx.Observable;
import rx.subscriptions.Subscriptions;

public class ReactiveLocationProvider {

    private final Context context;

    public ReactiveLocationProvider(Context context) {
        this.context = context;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public Observable<Location> getLastKnownLocation() {
        return Observable.defer(() -> {
            LocationManager manager = locationManager();
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best != null ? Observable.just(best) : Observable.<Location>empty();
        });
    }

    @SuppressLint("MissingPermission")
    public Observable<Location> getUpdatedLocation(LocationRequest locationRequest) {
        return Observable.create(subscriber -> {
            LocationManager manager = locationManager();
            String provider = pickProvider(manager, locationRequest.getPriority());
            if (provider == null) {
                subscriber.onCompleted();
                return;
            }
            final int maxUpdates = locationRequest.getNumUpdates();
            LocationListener listener = new LocationListener() {
                private int count;

                @Override
                public void onLocationChanged(Location location) {
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    subscriber.onNext(location);
                    count++;
                    if (count >= maxUpdates) {
                        manager.removeUpdates(this);
                        subscriber.onCompleted();
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            manager.requestLocationUpdates(provider, locationRequest.getInterval(),
                    locationRequest.getSmallestDisplacement(), listener, Looper.getMainLooper());
            subscriber.add(Subscriptions.create(() -> manager.removeUpdates(listener)));
        });
    }

    private static String pickProvider(LocationManager manager, int priority) {
        String preferred = priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (manager.isProviderEnabled(preferred)) {
            return preferred;
        }
        for (String provider : manager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                return provider;
            }
        }
        return manager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER) ? LocationManager.PASSIVE_PROVIDER : null;
    }
}
