/*
 * Runs the Google and Magenta nearby lookups side by side for one request and routes their results
 * into the inherited AbstractSearchStrategy handlers. get stores the request in the inherited
 * field, subscribes to both sources at once, and returns whatever subjectCancelling builds from
 * the two subscriptions. An error from either source goes to the same inherited onError.
 */
package com.valmelia.booking.lib.services.geosearch.nearby;

import androidx.core.util.Pair;

import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.services.geosearch.AbstractSearchStrategy;
import com.valmelia.booking.lib.services.geosearch.LocationRequest;

import java.util.List;

import rx.Observable;
import rx.Subscription;

public class NearbySearchStrategy extends AbstractSearchStrategy<LocationRequest> {

    private GoogleNearbySearchStrategy googleNearbySearchStrategy;
    private MagentaNearbySearchStrategy magentaNearbySearchStrategy;

    public NearbySearchStrategy(GoogleNearbySearchStrategy googleNearbySearchStrategy,
                                MagentaNearbySearchStrategy magentaNearbySearchStrategy) {
        this.googleNearbySearchStrategy = googleNearbySearchStrategy;
        this.magentaNearbySearchStrategy = magentaNearbySearchStrategy;
    }

    @Override
    public Observable<Pair<LocationRequest, List<Place>>> get(final LocationRequest request) {
        // This is set before either lookup is subscribed, because subscribing starts the work that
        // later reaches the handlers.
        this.request = request;

        // Both sources already deliver on the main thread, so these callbacks run there.
        final Subscription googleSubscription = googleNearbySearchStrategy.get(request)
                .subscribe(this::onGoogleResponse,
                        this::onGoogleError);
        final Subscription magentaSubscription = magentaNearbySearchStrategy.get(request)
                .subscribe(this::onMagentaResponse,
                        this::onMagentaError);

        return subjectCancelling(googleSubscription, magentaSubscription);
    }

    /**
     * Only the place list is passed on; the request half of the pair is dropped.
     */
    private void onGoogleResponse(Pair<LocationRequest, List<Place>> response) {
        manageGoogleResponse(response.second);
    }

    private void onGoogleError(Throwable t) {
        onError(t);
    }

    private void onMagentaResponse(Pair<LocationRequest, List<Place>> response) {
        manageMagentaResponse(response.second);
    }

    private void onMagentaError(Throwable t) {
        onError(t);
    }

}
