package com.valmelia.booking.lib.ui.activities.account.registration;

import com.arellomobile.mvp.MvpPresenter;

/**
 * Keeps the details shown in the registration summary, so they survive the screen's recreation.
 */
public class RegistrationDetailsPresenter extends MvpPresenter<RegistrationDetailsView> {

    private String number;
    private String username;
    private String email;
    private String phone;
    private String password;

    public void setDetails(String number, String username, String email, String phone, String password) {
        this.number = number;
        this.username = username;
        this.email = email;
        this.phone = phone;
        this.password = password;
    }
}
