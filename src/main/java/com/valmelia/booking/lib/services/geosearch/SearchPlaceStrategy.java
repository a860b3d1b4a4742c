/*
 * Contract for looking up one Item and emitting a pair of Items for it.
 */
package com.valmelia.booking.lib.services.geosearch;

import androidx.core.util.Pair;

import rx.Observable;

public interface SearchPlaceStrategy<Item> {
    Observable<Pair<Item, Item>> get(Item placeIdToSearch);
}
