/*
 * Guice Provider that supplies the one OkHttpClient given at construction, returning that same
 * instance from every get call.
 */
package com.valmelia.booking.lib.services;

import com.google.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpClientProvider
        implements Provider {
    public final OkHttpClient client;

    public OkHttpClientProvider(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public final Object get() {
        OkHttpClient client = this.client;
        return client;
    }
}
