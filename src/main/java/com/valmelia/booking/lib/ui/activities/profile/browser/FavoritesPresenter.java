/*
 * Loads a user's personal and account favorite places in the background and shows both lists
 * together. It deletes a favorite by calling the server, then removing it locally, then reloading
 * both lists. init must run before loading or deleting, because both collaborators are set there.
 */
package com.valmelia.booking.lib.ui.activities.profile.browser;

import com.valmelia.booking.adapter.Section;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.network.http.response.WsResponse;
import com.valmelia.booking.lib.services.SpecialAddressProvider;

import com.arellomobile.mvp.MvpPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class FavoritesPresenter extends MvpPresenter<FavoritesView> {

    private static final String logTag = "FavoritesPresenter";

    /**
     * Set only by init; loading and deleting dereference both.
     */
    private SpecialAddressProvider addressProvider;
    private WsClient wsClient;

    public void init(SpecialAddressProvider addressProvider, WsClient wsClient) {
        this.addressProvider = addressProvider;
        this.wsClient = wsClient;
    }

    public void loadFavorites() {
        // Load errors are only logged; the view is not told, so a failed load leaves whatever
        // lists were shown before.
        Observable.fromCallable(this::fetchFavorites)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showFavorites, error -> ApplicationLog.d(logTag, "Error on load favorites", error));
    }

    /**
     * Both lists travel in one raw map keyed by Section, and showFavorites reads the same two
     * keys, so a new section must be added in both places.
     */
    private Map fetchFavorites() throws Exception {
        Map map = new HashMap();
        map.put(Section.FAVORITES, addressProvider.getPersonalFavorites());
        map.put(Section.ACCOUNT, addressProvider.getAccountFavorites());
        return map;
    }

    private void showFavorites(Map map) {
        getViewState().showFavorites((List) map.get(Section.FAVORITES), (List) map.get(Section.ACCOUNT));
    }

    public void deleteFavorite(Place place) {
        // Only the remote id is copied into the Address sent to the server.
        Address p = new Address();
        p.setRemoteId(place.getRemoteId());

        // Progress goes up before the request and comes down in both onFavoriteDeleted and
        // onFavoriteDeleteError.
        getViewState().showFavoriteProgress();
        wsClient.deleteFavourite(p)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(response -> deleteFavoriteRequest(place, response))
                .subscribe(this::onFavoriteDeleted,
                        this::onFavoriteDeleteError);

    }

    /**
     * The server response is ignored; the local delete runs only after the server call has
     * emitted.
     */
    private Observable<Integer> deleteFavoriteRequest(Place place, WsResponse response) {
        return addressProvider.deleteFavorite(place);
    }

    /**
     * Reloads both lists completely instead of removing the single entry.
     */
    private void onFavoriteDeleted(Integer result) {
        getViewState().hideFavoriteProgress();
        loadFavorites();
    }

    private void onFavoriteDeleteError(Throwable throwable) {
        getViewState().hideFavoriteProgress();
        getViewState().showError(new BookingException(throwable));
    }

    public void reload() {
        loadFavorites();
    }

    public void retry() {
        loadFavorites();
    }
}
