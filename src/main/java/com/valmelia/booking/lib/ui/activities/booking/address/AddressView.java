/*
 * Contract the address presenter drives: showing recents, favorites with account favorites,
 * airports, stations and nearby places, selecting one address and receiving the search flag, plus
 * progress and error calls from BookingView.
 */
package com.valmelia.booking.lib.ui.activities.booking.address;

import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.model.SpecialAddress;

import java.util.List;

interface AddressView extends BookingView {

  void showAirports(List<SpecialAddress> airports);

  void selectAddress(SpecialAddress address);

  void showRecents(List<SpecialAddress> recents);

  void setGoogleSearchEnabled(boolean googleSearchEnabled);

  void showFavorites(List<SpecialAddress> favorites, List<SpecialAddress> accountFavorites);

  void showStations(List<SpecialAddress> stations);

  void showNearby(List<Place> nearby);
}
