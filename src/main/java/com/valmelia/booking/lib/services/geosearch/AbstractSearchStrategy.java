/*
 * Merges place lists from two lookups, Google and Magenta, and emits them once on a
 * BehaviorSubject when both have finished. Subclasses set the request, send each success to its
 * manage method and failures to onError, and return subjectCancelling so that unsubscribing stops
 * both lookups. Magenta places go to the front of the shared list and Google places to the back.
 */
package com.valmelia.booking.lib.services.geosearch;

import androidx.core.util.Pair;

import com.valmelia.booking.lib.exception.CommunicationException;
import com.valmelia.booking.lib.model.Place;

import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subjects.BehaviorSubject;

/**
 * Strategy that just counts said result and push result to subject
 *
 * @param <R> request
 */
public abstract class AbstractSearchStrategy<R extends LocationRequest> implements SearchStrategy<R, List<Place>> {

    /**
     * Number of finished lookups, whether successful or failed without a network error, needed
     * before the pair is emitted.
     */
    private static final int DATA_PROVIDERS_COUNT = 2;
    protected BehaviorSubject<Pair<R, List<Place>>> subject = BehaviorSubject.create();
    private List<Place> response = new LinkedList<Place>();

    protected int processedDataProviders;

    protected R request;

    /**
     * The subject, which cancels the Google and Magenta lookups when its subscriber unsubscribes.
     */
    protected Observable<Pair<R, List<Place>>> subjectCancelling(Subscription google, Subscription magenta) {
        return subject.doOnUnsubscribe(() -> {
            google.unsubscribe();
            magenta.unsubscribe();
        });
    }

    protected void manageGoogleResponse(final List<? extends Place> places) {
        response.addAll(places);
        manage();
    }

    protected void manageMagentaResponse(final List<? extends Place> places) {
        response.addAll(0, places);
        manage();
    }

    protected void onError(Throwable error) {
        if (error instanceof CommunicationException && ((CommunicationException) error).isNetworkError()) {
            subject.onError(error);
        } else {
            manage();
        }
    }

    /**
     * Example: Google answers and the count reaches 1, with nothing sent. Magenta then fails with
     * a non-network error, the count reaches 2, and the Google places alone are emitted. A network
     * error fails the subject at once instead.
     */
    private void manage() {
        processedDataProviders++;
        if (processedDataProviders == DATA_PROVIDERS_COUNT) {
            subject.onNext(new Pair<R, List<Place>>(request, response));
        }
    }

}
