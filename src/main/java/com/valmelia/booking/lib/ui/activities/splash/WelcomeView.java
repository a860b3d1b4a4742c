/*
 * Lists the screen commands that WelcomePresenter issues; WelcomeActivity carries them out, and
 * WelcomeViewState records them and forwards them to attached views.
 */
package com.valmelia.booking.lib.ui.activities.splash;

import com.arellomobile.mvp.MvpView;

public interface WelcomeView extends MvpView {

    void openBookingDetails(Long bookingId, boolean purchase);

    void openProfile(boolean purchase, String creditCardId);

    void openHomeScreen();

    void openLoginScreen();

    void openConfigScreen();

    void openBookingRating(Long bookingId, boolean purchase);

    void showButtons();

    void showFinishDialog();

    void openAccountChooser();

}
