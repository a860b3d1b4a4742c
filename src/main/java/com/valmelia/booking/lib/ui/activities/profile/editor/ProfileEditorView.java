/*
 * Lists the calls a presenter makes on the profile editor screen: filling and enabling the name
 * and phone fields, the title and subtitle, error and progress display, and moving to the country
 * selector, the password change or out of the screen.
 */
package com.valmelia.booking.lib.ui.activities.profile.editor;

import com.arellomobile.mvp.MvpView;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Country;

/**
 * The profile editor: name, phone with its country code, and the read-only login and account name.
 */
public interface ProfileEditorView extends MvpView {

    void setPhoneNumber(String text);

    void focusPhoneInput();

    void setSubtitleEnabled(boolean enabled);

    void setTitleEnabled(boolean enabled);

    void setSubtitle(String subtitle);

    void setTitle(String title);

    void setTitleVisible(boolean visible);

    void setNameText(String name);

    void setNameInputEnabled(boolean enabled);

    void setNameFieldsEnabled(boolean enabled);

    void setPhoneFieldsEnabled(boolean enabled);

    void showCountry(Country country);

    void openCountrySelector(Country country);

    void openPasswordChange();

    void closeScreen();

    void showErrorMessage(String message);

    void hideErrorMessage();

    /**
     * Takes the exception itself, unlike showErrorMessage, which takes ready text.
     */
    void showError(BookingException exception);

    void showProgress();

    void hideProgress();
}
