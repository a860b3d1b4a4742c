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
