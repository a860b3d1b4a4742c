/*
 * Declares storage for login credentials: reading the active ones, saving new ones, clearing a
 * given profile, and a hook run on storage upgrade.
 */
package com.valmelia.booking.lib.network;

import com.valmelia.booking.lib.model.LoginCredentials;
import com.valmelia.booking.lib.model.Profile;

public interface AuthDataStorage {

    LoginCredentials getActiveAuthenticationInfo();

    void saveAuthenticationInfo(LoginCredentials authenticationInfo);

    void clearProfile(Profile currentProfile);

    void onUpgradeDataStorage();
}
