// Stand-in for com.google.android.libraries.places.api.model.AutocompleteSessionToken (Places SDK
// 2.x), which is not served in a fitting version. See com.google.android.libraries.places.api.Places.
package com.google.android.libraries.places.api.model;

import java.util.UUID;

public final class AutocompleteSessionToken {

    private final String token;

    private AutocompleteSessionToken(String token) {
        this.token = token;
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken(UUID.randomUUID().toString());
    }

    @Override
    public String toString() {
        return token;
    }
}
