/*
 * Fetches coordinates for one GooglePlace through the shared places manager, subscribing on io and
 * delivering on the main thread. It emits the original place paired with a copy that carries the
 * fetched coordinates.
 */
package com.valmelia.booking.lib.services.geosearch.place;

import androidx.core.util.Pair;

import com.valmelia.booking.lib.model.GooglePlace;
import com.valmelia.booking.lib.services.geosearch.SearchPlaceStrategy;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class GoogleSearchPlaceStrategy implements SearchPlaceStrategy<GooglePlace> {

    private GooglePlacesManager googlePlacesManager;

    public GoogleSearchPlaceStrategy(GooglePlacesManager googlePlacesManager) {
        this.googlePlacesManager = googlePlacesManager;
    }

    @Override
    public Observable<Pair<GooglePlace, GooglePlace>> get(GooglePlace googlePlace) {
        return googlePlacesManager.get(googlePlace)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
