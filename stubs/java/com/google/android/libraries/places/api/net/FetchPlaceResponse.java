// Stand-in for com.google.android.libraries.places.api.net.FetchPlaceResponse (Places SDK 2.x),
// which is not served in a fitting version. See com.google.android.libraries.places.api.Places.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

public final class FetchPlaceResponse {

    private final Place place;

    FetchPlaceResponse(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }
}
