// Stand-in for com.google.android.libraries.places.api.model.AutocompletePrediction (Places SDK 2.x),
// which is not served in a fitting version. See com.google.android.libraries.places.api.Places.
// The full text is "name, address"; a given style is put on the part that matched the query.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {

    private final String placeId;
    private final String fullText;
    private final int matchStart;
    private final int matchEnd;

    private AutocompletePrediction(String placeId, String fullText, int matchStart, int matchEnd) {
        this.placeId = placeId;
        this.fullText = fullText;
        this.matchStart = matchStart;
        this.matchEnd = matchEnd;
    }

    /** Used by the stand-in client: the prediction for a place, with the matched text range. */
    public static AutocompletePrediction of(Place place, String query) {
        String text = place.getAddress() != null && !place.getAddress().isEmpty()
                ? place.getName() + ", " + place.getAddress() : place.getName();
        int start = query != null && !query.isEmpty() ? text.toLowerCase().indexOf(query.toLowerCase()) : -1;
        return new AutocompletePrediction(place.getId(), text, start, start >= 0 ? start + query.length() : -1);
    }

    public String getPlaceId() {
        return placeId;
    }

    public SpannableString getFullText(CharacterStyle matchStyle) {
        SpannableString text = new SpannableString(fullText);
        if (matchStyle != null && matchStart >= 0) {
            text.setSpan(CharacterStyle.wrap(matchStyle), matchStart, matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
