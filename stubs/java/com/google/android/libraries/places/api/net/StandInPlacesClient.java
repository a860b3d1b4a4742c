// Not part of the Places SDK: the working client of the Places SDK 2.x stand-in
// (com.google.android.libraries.places.api.*). No Google server: every answer is computed from
// StandInPlaceList.
// - Autocomplete: the places of the requested country whose name or address contains every word of
//   the query (ignoring case), nearest first to the centre of the location bias when one is given,
//   at most 5.
// - Current place: the places within 2 km of the device's last known location (Android's
//   LocationManager), nearest first, at most 5; it fails without a known location.
// - Fetch: the place with that id, with only the requested fields; it fails for an unknown id.
package com.google.android.libraries.places.api.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.model.RectangularBounds;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class StandInPlacesClient implements PlacesClient {

    private static final int MAX_RESULTS = 5;
    private static final float CURRENT_PLACE_RADIUS_METERS = 2000f;

    private final Context context;

    public StandInPlacesClient(Context context) {
        this.context = context;
    }

    @Override
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        String query = request.getQuery() != null ? request.getQuery().trim() : "";
        List<AutocompletePrediction> predictions = new ArrayList<>();
        if (query.isEmpty()) {
            // An empty or blank query gives an empty list at once; like every task here, it is
            // already complete when returned, with no server request.
            return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
        }
        String[] words = query.toLowerCase(Locale.ROOT).split("\\s+");
        List<StandInPlaceList.Entry> matches = new ArrayList<>();
        for (StandInPlaceList.Entry entry : StandInPlaceList.ENTRIES) {
            if (request.getCountry() != null && !request.getCountry().equalsIgnoreCase(entry.country)) {
                continue;
            }
            String text = (entry.name + " " + entry.address).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                if (!text.contains(word)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                matches.add(entry);
            }
        }
        // The bias only orders matches by distance from the box's centre; none is dropped for
        // lying outside it.
        RectangularBounds bias = request.getLocationBias();
        if (bias != null) {
            double lat = (bias.getSouthwest().latitude + bias.getNortheast().latitude) / 2;
            double lng = (bias.getSouthwest().longitude + bias.getNortheast().longitude) / 2;
            matches.sort(Comparator.comparingDouble(entry -> distance(lat, lng, entry)));
        }
        for (StandInPlaceList.Entry entry : matches) {
            if (predictions.size() == MAX_RESULTS) {
                break;
            }
            predictions.add(AutocompletePrediction.of(entry.toPlace(), query));
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
    }

    @Override
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (StandInPlaceList.Entry entry : StandInPlaceList.ENTRIES) {
            if (entry.id.equals(request.getPlaceId())) {
                return Tasks.forResult(new FetchPlaceResponse(withFields(entry, request.getPlaceFields())));
            }
        }
        // The real client fails with an ApiException carrying NOT_FOUND; this stub uses
        // IllegalArgumentException, so handlers checking for ApiException won't see it.
        return Tasks.forException(new IllegalArgumentException("NOT_FOUND: " + request.getPlaceId()));
    }

    @Override
    public Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request) {
        Location location = lastKnownLocation();
        if (location == null) {
            return Tasks.forException(new IllegalStateException("No current location"));
        }
        List<StandInPlaceList.Entry> near = new ArrayList<>();
        for (StandInPlaceList.Entry entry : StandInPlaceList.ENTRIES) {
            if (distance(location.getLatitude(), location.getLongitude(), entry) <= CURRENT_PLACE_RADIUS_METERS) {
                near.add(entry);
            }
        }
        near.sort(Comparator.comparingDouble(entry -> distance(location.getLatitude(), location.getLongitude(), entry)));
        List<PlaceLikelihood> likelihoods = new ArrayList<>();
        for (StandInPlaceList.Entry entry : near) {
            if (likelihoods.size() == MAX_RESULTS) {
                break;
            }
            double meters = distance(location.getLatitude(), location.getLongitude(), entry);
            // Likelihood falls linearly with distance: 500 m gives 1 - 500/2000 = 0.75, and the 2
            // km edge gives 0.
            likelihoods.add(PlaceLikelihood.newInstance(withFields(entry, request.getPlaceFields()),
                    1.0 - meters / CURRENT_PLACE_RADIUS_METERS));
        }
        return Tasks.forResult(new FindCurrentPlaceResponse(likelihoods));
    }

    private static Place withFields(StandInPlaceList.Entry entry, List<Place.Field> fields) {
        Place.Builder builder = Place.builder();
        if (fields.contains(Place.Field.ID)) {
            builder.setId(entry.id);
        }
        if (fields.contains(Place.Field.NAME)) {
            builder.setName(entry.name);
        }
        if (fields.contains(Place.Field.ADDRESS)) {
            builder.setAddress(entry.address);
        }
        if (fields.contains(Place.Field.LAT_LNG)) {
            builder.setLatLng(new LatLng(entry.latitude, entry.longitude));
        }
        return builder.build();
    }

    @SuppressLint("MissingPermission")
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        // Without location permission this gives null, so findCurrentPlace fails as if no location
        // were known.
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException noPermission) {
            return null;
        }
        return best;
    }

    private static double distance(double latitude, double longitude, StandInPlaceList.Entry entry) {
        float[] result = new float[1];
        Location.distanceBetween(latitude, longitude, entry.latitude, entry.longitude, result);
        return result[0];
    }
}
