package com.valmelia.booking.lib.ui.activities.main;

import com.valmelia.booking.lib.exception.BookingException;

/**
 * The main menu of the drawer screens: the signed-in user in the header (ProfileInfoView) and the footer that adds
 * or switches an account.
 */
public interface MainView extends ProgressView, ProfileInfoView {

    void showFooter(String text, boolean enabled);

    void showAddAccountDialog(boolean businessAccount);

    void showSelectAccountType();

    void showLoginScreen(boolean isCreate);

    void accountSwitched();

    void showError(BookingException e);
}
