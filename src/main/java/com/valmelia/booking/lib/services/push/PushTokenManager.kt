/*
 * Keeps the server's copy of the Firebase push token in step with the device, and caches the last
 * token sent successfully in SharedPreferences under TOKEN_KEY. backgroundUpdatePushToken and
 * updateTokenIfNeeded compare against that cache before sending. Sends made through updateToken
 * run on the io scheduler and write the cache only after the request succeeds, so a failed send
 * keeps the old value and a later check tries again. clearPushToken runs on the calling thread
 * instead.
 */
package com.valmelia.booking.lib.services.push

import android.content.Context
import android.content.SharedPreferences

import androidx.core.app.NotificationManagerCompat

import com.google.firebase.iid.FirebaseInstanceId
import com.valmelia.booking.lib.network.SessionHandler
import com.valmelia.booking.lib.network.http.request.UpdatePushTokenRequest
import com.valmelia.booking.lib.network.services.WsUser
import com.valmelia.booking.lib.utils.reactive.RxErrorActions

import java.util.concurrent.Callable

import javax.inject.Inject
import javax.inject.Singleton

import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Class is responsible for firebase push token retrieving and saving to device/server
 */
@Singleton
class PushTokenManager @Inject constructor(
        val context: Context,
        private val wsUser: WsUser,
        private val sharedPreferences: SharedPreferences
) : SessionHandler() {

    /**
     * Null until a send has succeeded, and null again after a cleared token is saved.
     */
    private val token: String?
        get() = sharedPreferences.getString(TOKEN_KEY, null)

    private fun notificationsEnabled(): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * A null pushToken asks the server to drop the token; a failure that remains after the retry
     * goes only to the error logger.
     */
    private fun updateToken(pushToken: String?) {
        // Sends the token once more on failure, stores it locally after success
        Observable.fromCallable(Callable { executeRequest(wsUser.updatePushToken(UpdatePushTokenRequest(pushToken)), true) })
                .retry(1)
                .subscribeOn(Schedulers.io())
                .subscribe(Action1 { saveToken(pushToken) }, RxErrorActions.errorLogger())
    }

    @JvmOverloads
    fun backgroundUpdatePushToken(pushToken: String? = FirebaseInstanceId.getInstance().getToken()) {
        // A refresh that returns the same string as the cached token sends nothing.
        if (notificationsEnabled() && pushToken != token) {
            updateToken(pushToken)
        }
    }

    fun clearPushToken() {
        // Blocks the calling thread, and the cache is cleared only if execute returns without
        // throwing.
        wsUser.updatePushToken(UpdatePushTokenRequest(null)).execute()
        saveToken(null)
    }

    @JvmOverloads
    fun updateTokenIfNeeded(clearData: Boolean = false) {
        // The branches are checked in order. Notifications off with a cached token sends null to
        // unregister. Notifications on with nothing cached registers the current token.
        // Notifications on with clearData resends the current Firebase token even when it matches
        // the cache. Any other case does nothing.
        if (!notificationsEnabled() && token != null) {
            updateToken(null)
        } else if (notificationsEnabled() && token == null) {
            backgroundUpdatePushToken()
        } else if (notificationsEnabled() && clearData) {
            updateToken(FirebaseInstanceId.getInstance().getToken())
        }
    }

    private fun saveToken(token: String?) {
        sharedPreferences.edit().putString(TOKEN_KEY, token).apply()
    }

    companion object {

        const val TOKEN_KEY = "pushToken"
    }
}
