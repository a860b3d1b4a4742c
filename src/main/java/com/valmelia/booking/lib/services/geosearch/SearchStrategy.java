package com.valmelia.booking.lib.services.geosearch;

import androidx.core.util.Pair;

import rx.c_2;

/**
 * Each result comes paired with its request, so callers can tell which request it answers.
 */
public interface SearchStrategy<R extends LocationRequest, T> {

    c_2<Pair<R, T>> get(R request);
}
