/*
 * Drives an address-picking screen: it loads saved address sections and nearby places and pushes
 * them to the view state. initialize must run first, since it sets every collaborator the other
 * methods read and registers the inner listener with the location helper. Location fixes arrive
 * through that listener, which starts a nearby search only on a forced or significant move. Each
 * search replaces currentRequest, so a late reply for an older search is dropped. loadAddresses
 * and selectAddress read the provider on the io scheduler and deliver to the view on the Android
 * main thread.
 */
package com.valmelia.booking.lib.ui.activities.booking.address;

import android.location.Location;

import com.valmelia.booking.adapter.Section;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.SpecialAddress;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.SpecialAddressProvider;
import com.valmelia.booking.lib.services.geosearch.LocationRequest;
import com.valmelia.booking.lib.services.geosearch.nearby.GoogleNearbySearchStrategy;
import com.valmelia.booking.lib.services.geosearch.nearby.MagentaNearbySearchStrategy;
import com.valmelia.booking.lib.services.geosearch.nearby.NearbySearchStrategy;
import com.valmelia.booking.lib.services.geosearch.place.GooglePlacesManager;
import com.valmelia.booking.lib.services.location.BiLocationListener;
import com.valmelia.booking.lib.services.location.ILocationHelper;
import com.valmelia.booking.lib.services.location.LocationHelper;

import com.arellomobile.mvp.MvpPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class AddressPresenter extends MvpPresenter<AddressView>{

  private SpecialAddressProvider specialAddressProvider;
  private GooglePlacesManager placesManager;
  private WsClient wsClient;
  private BookingPropertiesProvider propertiesProvider;

  private ILocationHelper locationHelper;
  private LocationUpdateListener locationListener = new LocationUpdateListener();

  /**
   * Set by every searchNearby call before it subscribes; handleNearbyResult compares each reply's
   * request with this one using equals.
   */
  private LocationRequest currentRequest;
  /**
   * When true, the next location callback searches regardless of distance; the listener resets it
   * to false after that one callback.
   */
  private boolean forceNextUpdate;

  public void setForceNextUpdate(boolean forceNextUpdate) {
    this.forceNextUpdate = forceNextUpdate;
  }

  /**
   * The helper's current location may be null, in which case searchNearLocation returns and
   * nothing is searched until the listener reports a change.
   */
  public void startLocationUpdates() {
    locationHelper.start();
    searchNearLocation(locationHelper.getCurrentLocation());
  }

  /**
   * The Google search flag goes to the view through the view state; searchNearby reads the same
   * property again on each call to choose its strategy.
   */
  public void initialize(SpecialAddressProvider specialAddressProvider, GooglePlacesManager placesManager, WsClient wsClient, BookingPropertiesProvider propertiesProvider, ILocationHelper locationHelper) {
    this.specialAddressProvider = specialAddressProvider;
    this.placesManager = placesManager;
    this.wsClient = wsClient;
    this.propertiesProvider = propertiesProvider;

    this.locationHelper = locationHelper;
    locationHelper.registerBiLocationUpdateListener(locationListener);

    getViewState().setGoogleSearchEnabled(propertiesProvider.isGoogleSearchEnabled());
  }

  @Override
  public void onDestroy() {
    // Unregistering before super stops the helper from calling the listener, and through it this
    // presenter, after destruction.
    locationHelper.unregisterUpdateListener();
    super.onDestroy();
  }

  /**
   * Errors are only logged, so the view gets no call when a search fails.
   */
  public void searchNearby(final double latitude, final double longitude) {
    final LocationRequest request = new LocationRequest(latitude, longitude);
    currentRequest = request;

    MagentaNearbySearchStrategy magentaSearch = new MagentaNearbySearchStrategy(wsClient);

    // Google nearby search is only used when it is enabled in the booking properties
    (propertiesProvider.isGoogleSearchEnabled()
        ? new NearbySearchStrategy(new GoogleNearbySearchStrategy(placesManager), magentaSearch)
        : magentaSearch)
        .get(request)
        .subscribe(response -> handleNearbyResult(request, response),
            error -> ApplicationLog.d("AddressPresenter", error.getLocalizedMessage(), error));
  }

  public void searchNearLocation(Location location) {
    if(location == null)
      return;

    searchNearby(location.getLatitude(), location.getLongitude());
  }

  // Results of an outdated request are ignored
  private void handleNearbyResult(LocationRequest request, androidx.core.util.Pair response) {
    // The second element of the pair is passed to showNearby as a raw List; the first element is
    // not used here.
    if(request.equals(currentRequest))
      getViewState().showNearby((List) response.second);
  }

  /**
   * An exception from any provider call reaches showLoadError instead; the map is delivered only
   * after all four calls return, so partial results are never shown.
   */
  public void loadAddresses() {
    Observable.fromCallable(this::loadAllAddresses)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(this::showAddresses, this::showLoadError);
  }

  private Map loadAllAddresses() throws Exception {
    Map map = new HashMap();
    map.put(Section.RECENT, specialAddressProvider.getRecentAddresses());
    map.put(Section.FAVORITES, specialAddressProvider.getPersonalFavorites());
    map.put(Section.ACCOUNT, specialAddressProvider.getAccountFavorites());
    // Merged after the fixed sections, so an entry here under RECENT, FAVORITES or ACCOUNT
    // replaces the one put above. AIRPORTS and STATIONS, which showAddresses reads, can come only
    // from this map; a missing key makes get return null for that view call.
    map.putAll(specialAddressProvider.getMeetingPlaces());
    return map;
  }

  private void showAddresses(Map addresses) {
    getViewState().showRecents((List<SpecialAddress>) addresses.get(Section.RECENT));
    getViewState().showFavorites((List<SpecialAddress>) addresses.get(Section.FAVORITES), (List<SpecialAddress>) addresses.get(Section.ACCOUNT));
    getViewState().showAirports((List<SpecialAddress>) addresses.get(Section.AIRPORTS));
    getViewState().showStations((List<SpecialAddress>) addresses.get(Section.STATIONS));
  }

  private void showLoadError(Throwable throwable) {
    getViewState().showError(new BookingException(throwable));
  }

  /**
   * Favorites are reloaded first so the view holds current favorite lists before selectAddress
   * reaches it; if loading fails, the error is shown and the address is not selected.
   */
  public void selectAddress(SpecialAddress address) {
    Observable.fromCallable(this::loadFavorites)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(addresses -> selectAddressWithFavorites(address, addresses), this::showSelectError);
  }

  private Map loadFavorites() throws Exception {
    Map map = new HashMap();
    map.put(Section.FAVORITES, specialAddressProvider.getPersonalFavorites());
    map.put(Section.ACCOUNT, specialAddressProvider.getAccountFavorites());
    return map;
  }

  private void selectAddressWithFavorites(SpecialAddress address, Map addresses) {
    getViewState().showFavorites((List<SpecialAddress>) addresses.get(Section.FAVORITES), (List<SpecialAddress>) addresses.get(Section.ACCOUNT));
    getViewState().selectAddress(address);
  }

  private void showSelectError(Throwable throwable) {
    getViewState().showError(new BookingException(throwable));
  }

  private class LocationUpdateListener implements BiLocationListener {

    // A change counts when there was no previous location or the move exceeds the new fix's accuracy
    private boolean isSignificantChange(Location currentLocation, Location newLocation) {
      // Example: with an accuracy of 30, a distance of 50 triggers a search and a distance of 20
      // does not.
      return currentLocation == null || LocationHelper.distance(currentLocation, newLocation) > newLocation.getAccuracy();
    }

    @Override
    public void onLocationChanged(Location previousLocation, Location newLocation) {
      // The forced flag short-circuits the check, and it is cleared after searchNearLocation runs,
      // so one callback consumes it even when the new location is null and no search starts.
      if(forceNextUpdate || isSignificantChange(previousLocation, newLocation)) {
        searchNearLocation(newLocation);
        forceNextUpdate = false;
      }
    }
  }
}
