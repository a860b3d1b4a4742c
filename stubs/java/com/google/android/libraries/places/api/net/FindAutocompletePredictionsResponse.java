// Stand-in for com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
// (Places SDK 2.x), which is not served in a fitting version. See
// com.google.android.libraries.places.api.Places.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.List;

public final class FindAutocompletePredictionsResponse {

    private final List<AutocompletePrediction> predictions;

    FindAutocompletePredictionsResponse(List<AutocompletePrediction> predictions) {
        this.predictions = predictions;
    }

    public List<AutocompletePrediction> getAutocompletePredictions() {
        return predictions;
    }
}
