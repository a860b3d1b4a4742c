/*
 * Bundles a list search strategy and a single-place lookup strategy behind two get overloads, with
 * instances built only by the two factories. The Google searcher puts a PlacesSearchStrategy,
 * which wraps a Magenta strategy, in front of the list search, and uses GoogleSearchPlaceStrategy
 * for single lookups. The Magenta searcher searches only through Magenta and has no single-place
 * strategy. Both get methods return the strategy's Observable as is.
 */
package com.valmelia.booking.lib.services.geosearch;

import androidx.core.util.Pair;

import com.valmelia.booking.lib.model.GooglePlace;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.model.QueryCorrectionAddress;
import com.valmelia.booking.lib.model.SpecialAddress;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.geosearch.place.GooglePlacesManager;
import com.valmelia.booking.lib.services.geosearch.place.GoogleSearchPlaceStrategy;
import com.valmelia.booking.lib.services.geosearch.place.MagentaSearchPlacesStrategy;
import com.valmelia.booking.lib.services.geosearch.place.PlacesSearchStrategy;
import com.valmelia.booking.lib.services.geosearch.place.SearchPlaceRequest;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;

import java.util.List;

import rx.Observable;

public class SearchPlacesManager<Result, Item> {

    private SearchPlaceStrategy<Item> searchPlaceStrategy;
    private SearchStrategy<SearchPlaceRequest, Result> searchStrategy;

    private SearchPlacesManager(final SearchStrategy<SearchPlaceRequest, Result> searchStrategy,
                               final SearchPlaceStrategy<Item> searchPlaceStrategy) {
        this.searchStrategy = searchStrategy;
        this.searchPlaceStrategy = searchPlaceStrategy;
    }

    public static SearchPlacesManager<List<Place>, GooglePlace> createGoogleSearcher(final GooglePlacesManager googlePlacesManager,
                                                                                    final WsClient wsClient,
                                                                                    final BookingDatabaseHelper databaseHelper) {
        // The Magenta strategy is handed to PlacesSearchStrategy together with the Google manager,
        // so both sources are searched.
        return new SearchPlacesManager<List<Place>, GooglePlace>(new PlacesSearchStrategy(googlePlacesManager,
                new MagentaSearchPlacesStrategy(wsClient, databaseHelper)),
                new GoogleSearchPlaceStrategy(googlePlacesManager));
    }

    public static SearchPlacesManager<QueryCorrectionAddress, SpecialAddress> createMagentaSearcher(final WsClient wsClient,
                                                                                                    final BookingDatabaseHelper databaseHelper) {
        // The place strategy is null here, so only get(SearchPlaceRequest) can be called on this
        // searcher.
        return new SearchPlacesManager<QueryCorrectionAddress, SpecialAddress>(
                new MagentaSearchPlacesStrategy(wsClient, databaseHelper),
                null);
    }

    public Observable<Pair<SearchPlaceRequest, Result>> get(SearchPlaceRequest request) {
        return searchStrategy.get(request);
    }

    /**
     * Delegates to the place strategy, which only the Google searcher sets.
     */
    public Observable<Pair<Item, Item>> get(Item placeIdToSearch) {
        return searchPlaceStrategy.get(placeIdToSearch);
    }
}
