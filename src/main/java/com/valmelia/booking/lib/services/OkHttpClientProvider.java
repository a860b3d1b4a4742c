package com.valmelia.booking.lib.services;

import com.google.inject.Provider;

import okhttp3.y;

/**
 * Every get returns the one client given at construction, after handing it to
 * GuiceIntegrationModule.
 */
public final class OkHttpClientProvider
        implements Provider {
    public final y client;

    public OkHttpClientProvider(y client) {
        this.client = client;
    }

    @Override
    public final Object get() {
        y client = this.client;
        GuiceIntegrationModule.access$3500(client);
        return client;
    }
}
