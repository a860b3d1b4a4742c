/*
 * Base for authentication back ends. Subclasses decide whether a user is logged in, restore a
 * session from stored credentials (throwing RestoreSessionException on failure) and prepare a
 * login from an activity. The default logout sends the server call off the caller's thread and
 * only logs the outcome.
 */
package com.valmelia.booking.lib.network

import android.app.Activity
import com.google.inject.Inject
import com.valmelia.booking.lib.log.ApplicationLog
import com.valmelia.booking.lib.model.LoginCredentials
import com.valmelia.booking.lib.model.UserSession
import rx.Observable
import rx.schedulers.Schedulers

abstract class AuthService {
    @Inject
    protected lateinit var wsClient: WsClient

    open fun logOut() {
        // Runs on the io scheduler and is not waited on, so the caller never learns whether the
        // server logout worked.
        Observable.fromCallable { wsClient.logout() }
                .subscribeOn(Schedulers.io())
                .subscribe({ ApplicationLog.logDebug(TAG, "Success logout") }) {
                    ApplicationLog.logDebug(TAG, "Error on logout from server")
                }
    }

    abstract fun isLoggedIn(accountNumber: String?): Boolean

    @Throws(RestoreSessionException::class)
    abstract fun refresh(authenticationInfo: LoginCredentials)

    abstract fun prepareLogin(activity: Activity, authCallback: AuthCallback<UserSession>)

    companion object {
        private const val TAG = "ADALAuthService"
    }
}
