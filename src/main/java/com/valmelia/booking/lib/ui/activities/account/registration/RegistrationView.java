/*
 * Lists the commands the registration presenter sends to its screen: page moves, error display,
 * default email and phone lookups, and the screens opened after registration. Every method
 * declared here, updateInfo included, has an empty default, so a view overrides only what it
 * handles.
 */
package com.valmelia.booking.lib.ui.activities.account.registration;

import com.valmelia.booking.lib.exception.BookingException;

public interface RegistrationView extends RegistrationInfoView {

    default void nextPage() {}

    default void previousPage() {}

    default void hideError() {}

    default void openPickupScreen() {}

    default void readDefaultEmail() {}

    default void setNextEnabled(boolean enabled) {}

    default void openSuggestCreditCardScreen() {}

    default void readDefaultPhone() {}

    default void openAccountActivationScreen(String email) {}

    default void setLeftButtonVisible(boolean visible) {}

    default void showModalError(BookingException e, String message) {}

    default void hideBackArrow() {}

    default void registerSmsReceiver() {}

    default void setTimerVisibility(boolean isTimerVisible) {}

    @Override
    default void updateInfo(String title, String name, String phone, String mail, String accessKey) {}
}
