package com.valmelia.booking.lib.ui.activities.main;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.lib.services.LoginManager;

/**
 * Fills the drawer header with the signed-in user: name, phone, email, account name and the
 * profile's colour.
 */
public class UserDetailsPresenter extends MvpPresenter<MainView> {

    private LoginManager loginManager;

    public void init(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    public void loadDetails() {
        ProfileInfoPresenter.showUser(loginManager.getCurrentUser(), getViewState());
    }
}
