/*
 * Declares the screen operations FavoritesPresenter drives: showing personal and account favorite
 * lists, reporting errors, and toggling a deletion progress indicator.
 */
package com.valmelia.booking.lib.ui.activities.profile.browser;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.SpecialAddress;

import com.arellomobile.mvp.MvpView;

import java.util.List;

public interface FavoritesView extends MvpView {

    void showFavorites(List<SpecialAddress> favoritesFavorites, List<SpecialAddress> accountFavorites);

    void showError(BookingException error);

    void showFavoriteProgress();

    void hideFavoriteProgress();
}
