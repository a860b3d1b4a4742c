/*
 * Searches addresses through the web-service client by text pattern and the request's coordinates,
 * getting back results for both the original query and a corrected query. Both lists go through
 * alias correction backed by special addresses from the booking database, and then the result is
 * paired with the request. No scheduler is set here; PlacesSearchStrategy subscribes it on io and
 * observes it on the main thread.
 */
package com.valmelia.booking.lib.services.geosearch.place;

import androidx.core.util.Pair;

import com.valmelia.booking.lib.model.QueryCorrectionAddress;
import com.valmelia.booking.lib.model.SpecialAddress;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.SpecialAddressProvider;
import com.valmelia.booking.lib.services.geosearch.SearchStrategy;
import com.valmelia.booking.lib.services.merge.AddressCorrector;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.utils.CollectionUtils;

import java.util.ArrayList;

import rx.Observable;

public class MagentaSearchPlacesStrategy implements SearchStrategy<SearchPlaceRequest, QueryCorrectionAddress> {

    private WsClient wsClient;
    private BookingDatabaseHelper bookingDataBaseHelper;

    public MagentaSearchPlacesStrategy(WsClient wsClient, BookingDatabaseHelper bookingDataBaseHelper) {
        this.wsClient = wsClient;
        this.bookingDataBaseHelper = bookingDataBaseHelper;
    }

    @Override
    public Observable<Pair<SearchPlaceRequest, QueryCorrectionAddress>> get(
            final SearchPlaceRequest request) {
        return wsClient.findAddressesWithCorrectionByPatternAsObservable(
                request.getQuery(),
                request.getLatitude(), request.getLongitude())
                .map(queryCorrectionAddress -> buildResponse(request, queryCorrectionAddress));
    }

    private Pair<SearchPlaceRequest, QueryCorrectionAddress> buildResponse(
            SearchPlaceRequest request, QueryCorrectionAddress queryCorrectionAddress) {
        // The original results are corrected first and then the corrected-query results, before
        // the same object is paired with the request.
        correctAddresses(queryCorrectionAddress.getOriginalQueryResult());
        correctAddresses(queryCorrectionAddress.getCorrectedQueryResult());
        return new Pair<SearchPlaceRequest, QueryCorrectionAddress>(request, queryCorrectionAddress);
    }

    private void correctAddresses(ArrayList<SpecialAddress> addresses) {
        // CollectionUtils.size makes an empty list skip correction without building a corrector.
        // Each non-empty list gets its own AddressCorrector and SpecialAddressProvider.
        if (CollectionUtils.size(addresses) > 0) {
            final AddressCorrector addressCorrector =
                    new AddressCorrector(new SpecialAddressProvider(bookingDataBaseHelper));
            addressCorrector.correctAliases(addresses);
        }
    }

}
