/*
 * Authenticates with a login and password against the server. Login state comes from LoginManager,
 * and refresh replays the stored credentials through WsUser.restoreSession, turning every failure
 * into RestoreSessionException. Login preparation and logout do nothing here, so unlike the base
 * class no server logout is sent.
 */
package com.valmelia.booking.lib.network

import android.app.Activity
import com.valmelia.booking.lib.model.LoginCredentials
import com.valmelia.booking.lib.model.UserSession
import com.valmelia.booking.lib.network.http.response.WsResponse
import com.valmelia.booking.lib.network.services.WsUser
import com.valmelia.booking.lib.services.LoginManager
import java.io.IOException
import javax.inject.Inject

class EchoAuthService : AuthService() {
    @Inject
    lateinit var loginManager: LoginManager
    @Inject
    lateinit var wsUser: WsUser

    /**
     * Ignores the given id; the answer depends only on the credentials LoginManager holds.
     */
    override fun isLoggedIn(tenantId: String?): Boolean {
        return loginManager.hasCorrectAuthInfo()
    }

    override fun refresh(authenticationInfo: LoginCredentials) {
        // Without both a login and a password there is nothing to replay, so the server is not
        // called.
        if (authenticationInfo.login == null || authenticationInfo.password == null) {
            throw RestoreSessionException()
        }
        val response: WsResponse<*>?
        try {
            response = wsUser.restoreSession(authenticationInfo).execute().body()
            if (response == null) {
                throw RestoreSessionException()
            }
            if (!response.isSuccessful) {
                throw RestoreSessionException()
            }
        } catch (e: IOException) {
            // A network error is reported the same way as an empty or rejected response, and the
            // cause is dropped.
            throw RestoreSessionException()
        }
    }

    override fun prepareLogin(activity: Activity, authCallback: AuthCallback<UserSession>) {
        // empty
    }

    override fun logOut() {
        //empty
    }
}
