/*
 * Lists the commands sent to the favourite-address screen; FavoriteViewState implements each one
 * to queue the call and forward it to attached screens.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.favorite;

import com.arellomobile.mvp.MvpView;
import com.google.android.gms.maps.model.LatLng;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.SpecialAddress;

/**
 * The favourite address editor: its name, address (search or map) and notes, with save and delete.
 */
public interface FavoriteView extends MvpView {

    void showTitle(String title);

    /**
     * The address travels as a SpecialAddress, which the view state keeps in its queue for any
     * screen that attaches later.
     */
    void deliverAddress(SpecialAddress result);

    void setNameEnabled(boolean enabled);

    void openSearch();

    void openMapPicker(LatLng latLng);

    void showNotes(String notes);

    void showPlaceholder();

    void showErrorDialog(BookingException ex);

    void setNameFocus(boolean focus);

    void hideLoading();

    void cancel();

    void setSaveEnabled(boolean enabled);

    void openNoteInput(String notes);

    void setName(String name);

    void showInfoDialog();

    void showError(BookingException ex);

    void showProgress();

    void hideProgress();
}
