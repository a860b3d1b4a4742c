package com.valmelia.booking.lib.ui.activities.main;

import com.arellomobile.mvp.MvpView;

/**
 * Shows the current user's details: names, phone, email, account name and the profile's colour.
 */
public interface ProfileInfoView extends MvpView {

    void showFirstName(String firstName);

    void showLastName(String lastName);

    void showPhone(String phone);

    void showEmail(String email);

    void showAccountName(String accountName);

    /**
     * res is a color resource id.
     */
    void setBackgroundColor(int res);
}
