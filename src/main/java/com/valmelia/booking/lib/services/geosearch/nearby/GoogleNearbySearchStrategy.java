/*
 * Finds places around the device through the shared places manager, then keeps only those within a
 * fixed distance of the request's coordinates and pairs the survivors with the request. The
 * request's position plays no part in the lookup itself; it is used only for the filtering. The
 * lookup runs on the io scheduler, and the filtered pair is delivered on the Android main thread.
 */
package com.valmelia.booking.lib.services.geosearch.nearby;

import android.location.Location;
import android.location.LocationManager;

import androidx.core.util.Pair;

import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.services.geosearch.LocationRequest;
import com.valmelia.booking.lib.services.geosearch.SearchStrategy;
import com.valmelia.booking.lib.services.geosearch.place.GooglePlacesManager;
import com.valmelia.booking.lib.services.location.LocationHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class GoogleNearbySearchStrategy implements SearchStrategy<LocationRequest, List<Place>> {

    /**
     * The test below is inclusive: a place whose distance from LocationHelper.distance is 300 is
     * kept, and one at 300.5 is dropped.
     */
    private static final int MAX_DISTANCE = 300;

    private GooglePlacesManager googlePlacesManager;

    public GoogleNearbySearchStrategy(GooglePlacesManager googlePlacesManager) {
        this.googlePlacesManager = googlePlacesManager;
    }

    @Override
    public Observable<Pair<LocationRequest, List<Place>>> get(final LocationRequest request) {
        return googlePlacesManager.nearbySearch()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(places -> {
                    List<Place> resultPlaces = new ArrayList<>();

                    // Each place gets its own Location. The request's Location is rebuilt on every
                    // pass with the same coordinates, and the order of the places is kept.
                    for (Place place : places) {
                        final Location placeLocation = new Location(LocationManager.GPS_PROVIDER);
                        placeLocation.setLatitude(place.getLatitude());
                        placeLocation.setLongitude(place.getLongitude());

                        final Location requestLocation = new Location(LocationManager.GPS_PROVIDER);
                        requestLocation.setLatitude(request.getLatitude());
                        requestLocation.setLongitude(request.getLongitude());

                        final float distance = LocationHelper.distance(placeLocation, requestLocation);

                        if (distance <= MAX_DISTANCE) {
                            resultPlaces.add(place);
                        }
                    }

                    // The pair is still emitted when no place is close enough, with an empty list
                    // in its second slot.
                    return new Pair<LocationRequest, List<Place>>(request, resultPlaces);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
