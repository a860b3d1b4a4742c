package com.valmelia.booking.lib.utils;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the access token, once one is set, to every request as a bearer authorization.
 */
public class TokenInterceptor implements Interceptor {

    private volatile String token;

    /**
     * The context is not needed to add the token.
     */
    public TokenInterceptor(Context context) {
    }

    /**
     * Null stops adding the token.
     */
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String currentToken = token;
        if (currentToken != null) {
            request = request.newBuilder().header("Authorization", "Bearer " + currentToken).build();
        }
        return chain.proceed(request);
    }
}
