package com.valmelia.booking.lib.ui.activities.main;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.R;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.model.UserSession;
import com.valmelia.booking.lib.services.LoginManager;

import org.apache.commons.lang3.StringUtils;

/**
 * Fills the drawer header with the signed-in user: name, phone, email, account name and the
 * profile's colour.
 */
public class UserDetailsPresenter extends MvpPresenter<MainView> {

    private LoginManager loginManager;

    public void init(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    /**
     * The first word of the name is the first name and the rest the last name.
     */
    public void loadDetails() {
        UserSession user = loginManager.getCurrentUser();
        String name = StringUtils.trimToEmpty(user.getName());
        int space = name.indexOf(' ');
        getViewState().showFirstName(space < 0 ? name : name.substring(0, space));
        getViewState().showLastName(space < 0 ? "" : name.substring(space + 1).trim());
        getViewState().showPhone(user.getPhone());
        getViewState().showEmail(user.getEmail());
        getViewState().showAccountName(user.getAccountName());
        getViewState().setBackgroundColor(user.getProfile() == Profile.BUSINESS ? R.color.drawer_header_business : R.color.drawer_header_private);
    }
}
