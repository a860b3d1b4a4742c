/*
 * Asks the web-service client for the addresses at the request's point and wraps each one in an
 * AddressPlace, emitting the request paired with that list. The lookup is subscribed on io and
 * delivered on the main thread.
 */
package com.valmelia.booking.lib.services.geosearch.nearby;

import androidx.core.util.Pair;

import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.AddressPlace;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.geosearch.LocationRequest;
import com.valmelia.booking.lib.services.geosearch.SearchStrategy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class MagentaNearbySearchStrategy implements SearchStrategy<LocationRequest, List<Place>> {

    private WsClient wsClient;

    public MagentaNearbySearchStrategy(WsClient wsClient) {
        this.wsClient = wsClient;
    }

    @Override
    public Observable<Pair<LocationRequest, List<Place>>> get(final LocationRequest request) {
        return wsClient.findAddressesByPointAsObservable(request.getLatitude(), request.getLongitude())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(addresses -> {
                    // The list is presized to the address count, with one AddressPlace per address
                    // in the same order. Unlike the Google nearby strategy, nothing is filtered
                    // out by distance.
                    List<Place> places = new ArrayList<>(addresses.size());

                    for (Address address : addresses) {
                        places.add(new AddressPlace(address));
                    }

                    return new Pair<LocationRequest, List<Place>>(request, places);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

}
