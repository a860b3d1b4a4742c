package com.valmelia.booking.lib.services.geosearch;

import androidx.core.util.Pair;

import rx.c_2;

/**
 * Both halves of the emitted pair have the same item type as the argument.
 */
public interface SearchPlaceStrategy<Item> {
    c_2<Pair<Item, Item>> get(Item placeIdToSearch);
}
