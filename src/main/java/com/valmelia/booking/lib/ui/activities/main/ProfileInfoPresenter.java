package com.valmelia.booking.lib.ui.activities.main;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.R;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.model.UserSession;
import com.valmelia.booking.lib.services.LoginManager;

import org.apache.commons.lang3.StringUtils;

/**
 * Loads the current user's details into the profile screen's header.
 */
public class ProfileInfoPresenter extends MvpPresenter<ProfileInfoView> {

    private LoginManager loginManager;

    public void init(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    public void loadProfile() {
        showUser(loginManager.getCurrentUser(), getViewState());
    }

    /**
     * The first word of the name is the first name and the rest the last name.
     */
    static void showUser(UserSession user, ProfileInfoView view) {
        String name = StringUtils.trimToEmpty(user.getName());
        int space = name.indexOf(' ');
        view.showFirstName(space < 0 ? name : name.substring(0, space));
        view.showLastName(space < 0 ? "" : name.substring(space + 1).trim());
        view.showPhone(user.getPhone());
        view.showEmail(user.getEmail());
        view.showAccountName(user.getAccountName());
        view.setBackgroundColor(user.getProfile() == Profile.BUSINESS ? R.color.drawer_header_business : R.color.drawer_header_private);
    }
}
