/*
 * Hands out one CookieManager, fixed at construction, as a Guice Provider. get returns that same
 * instance on every call, typed as a raw Object.
 */
package com.valmelia.booking.lib.services;

import com.google.inject.Provider;

import java.net.CookieManager;

public final class CookieManagerProvider
        implements Provider {
    public final CookieManager cookieManager;

    public CookieManagerProvider(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    @Override
    public final Object get() {
        CookieManager cookieManager = this.cookieManager;
        return cookieManager;
    }
}
