// Stand-in for com.sdoward.rxgooglemap.MapObservableProvider of RxGoogleMaps (RxJava 1 line), which
// is not served here. A thin working replacement over the map fragment: the map-ready stream asks
// the fragment for its GoogleMap (getMapAsync) and replays it to every subscriber; the camera-idle
// stream emits each time the map's camera comes to rest. Only the members the app calls.
package com.sdoward.rxgooglemap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import rx.Observable;
import rx.subjects.ReplaySubject;

public class MapObservableProvider {

    private final ReplaySubject<GoogleMap> mapReadySubject = ReplaySubject.createWithSize(1);

    public MapObservableProvider(SupportMapFragment mapFragment) {
        mapFragment.getMapAsync(googleMap -> {
            mapReadySubject.onNext(googleMap);
            mapReadySubject.onCompleted();
        });
    }

    public Observable<GoogleMap> getMapReadyObservable() {
        return mapReadySubject;
    }

    public Observable<Void> getCameraIdleObservable() {
        return mapReadySubject.flatMap(googleMap -> Observable.create(subscriber -> {
            googleMap.setOnCameraIdleListener(() -> {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(null);
                }
            });
            subscriber.add(rx.subscriptions.Subscriptions.create(() -> googleMap.setOnCameraIdleListener(null)));
        }));
    }
}
