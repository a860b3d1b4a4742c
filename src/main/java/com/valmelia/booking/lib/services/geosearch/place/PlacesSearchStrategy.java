/*
 * Runs Google autocomplete search and Magenta text search side by side for one query and hands
 * both results to the inherited AbstractSearchStrategy handlers. get stores the request,
 * subscribes each source on io with delivery on the main thread, and returns whatever
 * subjectCancelling builds from the two subscriptions. Unlike the nearby variant, it calls the
 * places manager directly and sets the schedulers itself.
 */
package com.valmelia.booking.lib.services.geosearch.place;

import androidx.core.util.Pair;

import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.model.QueryCorrectionAddress;
import com.valmelia.booking.lib.services.geosearch.AbstractSearchStrategy;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PlacesSearchStrategy extends AbstractSearchStrategy<SearchPlaceRequest> {

    private GooglePlacesManager googlePlacesManager;
    private MagentaSearchPlacesStrategy magentaSearchPlacesStrategy;

    public PlacesSearchStrategy(GooglePlacesManager googlePlacesManager,
                                MagentaSearchPlacesStrategy magentaSearchPlacesStrategy) {
        this.googlePlacesManager = googlePlacesManager;
        this.magentaSearchPlacesStrategy = magentaSearchPlacesStrategy;
    }

    @Override
    public Observable<Pair<SearchPlaceRequest, List<Place>>> get(SearchPlaceRequest request) {
        // This is set before either search is subscribed, because subscribing starts both
        // requests.
        this.request = request;

        final Subscription googleSubscription = googlePlacesManager.get(request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGoogleResponse, this::onGoogleError);

        final Subscription magentaSubscription = magentaSearchPlacesStrategy.get(request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMagentaResponse, this::onMagentaError);

        return subjectCancelling(googleSubscription, magentaSubscription);
    }

    private void onGoogleResponse(Pair<SearchPlaceRequest, List<Place>> response) {
        // Only the place list goes on, without its request.
        manageGoogleResponse(response.second);
    }

    private void onGoogleError(Throwable t) {
        onError(t);
    }

    private void onMagentaResponse(Pair<SearchPlaceRequest, QueryCorrectionAddress> response) {
        // Only the original-query results are passed on; the corrected-query list in the response
        // is not used here.
        manageMagentaResponse(response.second.getOriginalQueryResult());
    }

    /**
     * Errors from both sources end in the same inherited onError.
     */
    private void onMagentaError(Throwable t) {
        onError(t);
    }

}
