/*
 * Bridges the Places SDK client to rx Observables for three operations: autocomplete search by
 * text, a detail fetch for one place, and a current-place lookup. Each private method sends one
 * SDK request and ties its success listener to the emitter, which emits one value and then
 * completes, and its failure listener to emitter.onError. Each public method creates an observable
 * over one of these with LATEST backpressure and a 30-second timeout. Text search chains them:
 * each prediction becomes a GooglePlace, that place is fetched for its coordinates, and the
 * results are collected into one list. The session token created in the constructor is shared by
 * every autocomplete and fetch request.
 */
package com.valmelia.booking.lib.services.geosearch.place;

import android.content.Context;

import androidx.core.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.inject.Inject;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.lib.model.GooglePlace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import rx.Emitter;
import rx.Observable;

@Singleton
public class GooglePlacesManager {

    private static final int TIMEOUT_IN_SEC = 30;
    /**
     * This is in degrees and is added to and subtracted from both coordinates. For a latitude of
     * 48.0 and a longitude of 2.0, the bias rectangle runs from (47.997, 1.997) to (48.003,
     * 2.003).
     */
    private static final double BOUNDS_RADIUS = 0.003;

    private PlacesClient placesClient;
    /**
     * A single token per instance is attached to every autocomplete and fetch request; the
     * current-place request does not use it.
     */
    private final AutocompleteSessionToken token;
    /**
     * The detail fetch and the current-place lookup both request these fields, and the code reads
     * exactly these four.
     */
    private List<Place.Field> placeFields = Arrays.asList(
            Place.Field.ID,
            Place.Field.LAT_LNG,
            Place.Field.ADDRESS,
            Place.Field.NAME);

    @Inject
    public GooglePlacesManager(Context context) {
        // Places must be initialized before createClient is called; the API key and the country
        // filter both come from AppConfig.
        Places.initialize(context.getApplicationContext(), AppConfig.getInstance().getGoogleApiKey());
        placesClient = Places.createClient(context);
        token = AutocompleteSessionToken.newInstance();
    }

    private void findPredictions(SearchPlaceRequest request, rx.Emitter<List<AutocompletePrediction>> emitter) {
        FindAutocompletePredictionsRequest.Builder predictionsRequestBuilder =
                FindAutocompletePredictionsRequest.builder()
                        .setCountry(AppConfig.getInstance().getCountry())
                        .setSessionToken(token)
                        .setQuery(request.getQuery());

        // The location bias is added only when both coordinates are present; otherwise the search
        // is limited only by country.
        if (request.getLatitude() != null && request.getLongitude() != null) {
            predictionsRequestBuilder.setLocationBias(RectangularBounds.newInstance(
                            new LatLng(request.getLatitude()-BOUNDS_RADIUS, request.getLongitude()-BOUNDS_RADIUS),
                            new LatLng(request.getLatitude()+BOUNDS_RADIUS,request.getLongitude()+BOUNDS_RADIUS)
                    )
            );
        }

        final FindAutocompletePredictionsRequest predictionsRequest = predictionsRequestBuilder.build();

        // The failure listener passes the lookup's exception to this emitter as an error.
        placesClient.findAutocompletePredictions(predictionsRequest)
                .addOnSuccessListener(response -> {
                    // The whole prediction list is emitted as one item. An empty list flattens to
                    // nothing downstream, so get still ends with an empty list.
                    emitter.onNext(response.getAutocompletePredictions());
                    emitter.onCompleted();
                })
                .addOnFailureListener(emitter::onError);
    }

    /**
     * The emitted pair holds the input place and a copy of it whose coordinates come from the
     * fetched place.
     */
    private void fetchPlaceDetails(GooglePlace place, Emitter<Pair<GooglePlace,GooglePlace>> emitter) {
        final FetchPlaceRequest request = FetchPlaceRequest.builder(place.getId(), placeFields)
                .setSessionToken(token)
                .build();

        placesClient.fetchPlace(request)
                .addOnSuccessListener(response -> {
                    final GooglePlace googlePlace = new GooglePlace(place);
                    final Place fetchedPlace = response.getPlace();
                    // Only the coordinates are taken from the fetched place; the id, title and
                    // description stay as copied from the input.
                    googlePlace.setLatitude(fetchedPlace.getLatLng().latitude);
                    googlePlace.setLongitude(fetchedPlace.getLatLng().longitude);
                    emitter.onNext(new Pair<GooglePlace, GooglePlace>(place, googlePlace));
                    emitter.onCompleted();
                })
                .addOnFailureListener(response -> emitter.onError(new RuntimeException("No results.")));
    }

    private void findCurrentPlaces(Emitter<List<com.valmelia.booking.lib.model.Place>> emitter) {
        final FindCurrentPlaceRequest request = FindCurrentPlaceRequest.builder(placeFields)
                .build();

        // One GooglePlace is built per likelihood entry, in the SDK's order; the likelihood value
        // itself is not kept.
        placesClient.findCurrentPlace(request).addOnSuccessListener(response -> {
                    List<com.valmelia.booking.lib.model.Place>
                            nearbyPlaces = new ArrayList<>(response.getPlaceLikelihoods().size());
                    for (PlaceLikelihood place : response.getPlaceLikelihoods()) {
                        final com.valmelia.booking.lib.model.GooglePlace googlePlace = new com.valmelia.booking.lib.model.GooglePlace();
                        googlePlace.setId(place.getPlace().getId());
                        googlePlace.setDescription(String.valueOf(place.getPlace().getAddress()));
                        googlePlace.setTitle(String.valueOf(place.getPlace().getName()));
                        googlePlace.setLatitude(place.getPlace().getLatLng().latitude);
                        googlePlace.setLongitude(place.getPlace().getLatLng().longitude);

                        nearbyPlaces.add(googlePlace);
                    }
                    emitter.onNext(nearbyPlaces);
                    emitter.onCompleted();
                })
                .addOnFailureListener(response -> emitter.onError(new RuntimeException("No results.")));
    }

    public Observable<Pair<SearchPlaceRequest, List<com.valmelia.booking.lib.model.Place>>> get(
            SearchPlaceRequest request) {
        // The returned pair holds the original request and the list of places that received
        // coordinates.
        return Observable.<List<AutocompletePrediction>>create(emitter -> findPredictions(request, emitter), Emitter.BackpressureMode.LATEST)
                .flatMapIterable(list -> list)
                .map(prediction -> {
                    final com.valmelia.booking.lib.model.GooglePlace place =
                            new com.valmelia.booking.lib.model.GooglePlace();
                    place.setId(prediction.getPlaceId());
                    // Title and description both get the prediction's full text, with no style
                    // applied.
                    place.setTitle(String.valueOf(prediction.getFullText(null)));
                    place.setDescription(String.valueOf(prediction.getFullText(null)));
                    return place;
                })
                .flatMap(this::get)
                .map(coordinates -> {
                    final com.valmelia.booking.lib.model.Place googlePlace =
                            coordinates.second;
                    return googlePlace;
                })
                .toList()
                .map(places -> new Pair<SearchPlaceRequest, List<com.valmelia.booking.lib.model.Place>>(request, places))
                .timeout(TIMEOUT_IN_SEC, TimeUnit.SECONDS);
    }

    /**
     * No position is passed; the SDK finds places from the device's current location.
     */
    public Observable<List<com.valmelia.booking.lib.model.Place>> nearbySearch() {
        return Observable.create(this::findCurrentPlaces, Emitter.BackpressureMode.LATEST)
                .timeout(TIMEOUT_IN_SEC, TimeUnit.SECONDS);
    }

    /**
     * Each call creates a new observable and sends a new fetch request when it is subscribed.
     */
    public Observable<Pair<GooglePlace, GooglePlace>> get(final com.valmelia.booking.lib.model.GooglePlace place) {
        return Observable.<Pair<GooglePlace, GooglePlace>>create(emitter -> fetchPlaceDetails(place, emitter), Emitter.BackpressureMode.LATEST)
                .timeout(TIMEOUT_IN_SEC, TimeUnit.SECONDS);
    }

}
