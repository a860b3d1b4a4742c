/*
 * Holds the place from the latest check that returned an address and, on confirm, sends it to the
 * view state to finish the screen; before any place arrives it sends null.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.map;

import com.valmelia.booking.lib.model.Place;

import com.arellomobile.mvp.MvpPresenter;

public class AddressMapPresenter extends MvpPresenter<AddressMapView> {

    private Place place;

    public void completeWithAddress() {
        getViewState().completeWithPlace(place);
    }

    public void onAddressReceived(Place place) {
        this.place = place;
    }
}
