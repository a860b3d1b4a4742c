/*
 * Performs account data wipes in two steps. The schedule methods and the accountForWipe setter
 * only record flags and an account id in SharedPreferences. checkAndWipe later reads them on the
 * io scheduler and deletes the data. Because the request is kept in preferences, it stays pending
 * until a checkAndWipe pass succeeds; clearSchedulePreferences then resets all four keys and a
 * synchronisation is launched. The flags are independent, so the full, booking and recent-address
 * wipes can all run in one pass for the same account.
 */
package com.valmelia.booking.lib.services.push

import android.content.SharedPreferences

import com.google.inject.Inject
import com.valmelia.booking.lib.log.AnalyticsEvents
import com.valmelia.booking.lib.log.ApplicationLog
import com.valmelia.booking.lib.services.LoginManager
import com.valmelia.booking.lib.services.ObtainEverythingRequestProcessor
import com.valmelia.booking.lib.services.SpecialAddressProvider
import com.valmelia.booking.lib.services.sync.SyncProcessor
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper
import com.valmelia.booking.lib.utils.LogTags

import java.util.concurrent.Callable

import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers

class WipeService @Inject constructor(
        private val databaseHelper: BookingDatabaseHelper,
        private val specialAddressProvider: SpecialAddressProvider,
        private val sharedPreferences: SharedPreferences,
        private val syncProcessor: SyncProcessor,
        private val loginManager: LoginManager
) {

    /**
     * Only a non-null id is persisted; assigning null changes the field but leaves the stored id,
     * which is what checkAndWipe reads.
     */
    var accountForWipe: Int? = null
        set(value) {
            value?.let {
                sharedPreferences.edit()
                        .putInt(WIPED_ACCOUNT_ID, it)
                        .apply()
            }
            field = value
        }

    private fun clearSchedulePreferences() {
        // Resetting the id to DEFAULT_NO_ACCOUNT makes later checkAndWipe calls return false
        // without touching data.
        sharedPreferences.edit()
                .putInt(WIPED_ACCOUNT_ID, DEFAULT_NO_ACCOUNT)
                .putBoolean(RECENT_KEY, false)
                .putBoolean(BOOKING_KEY, false)
                .putBoolean(ALL_KEY, false)
                .apply()
    }

    private fun clearSyncStatistics() {
        ObtainEverythingRequestProcessor.getSyncStatistic(loginManager).disposeStatistic()
    }

    /**
     * wipe all stored data of the account
     */
    private fun wipeAllForAccount(accountId: Int) {
        databaseHelper.wipeAccountData(accountId)
        clearSyncStatistics()
    }

    /**
     * wipe all bookings of the account
     */
    private fun wipeBookingsForAccount(accountId: Int) {
        databaseHelper.deleteBookingsForAccount(accountId)
        clearSyncStatistics()
    }

    private fun wipeRecentForAccount(accountId: Int) {
        specialAddressProvider.deleteRecentAddresses(accountId)
    }


    fun checkAndWipe() {
        Observable.fromCallable<Boolean>(Callable {
            val accountId = sharedPreferences.getInt(WIPED_ACCOUNT_ID, DEFAULT_NO_ACCOUNT)
            // Zero means no wipe is pending, for example after a previous successful pass reset
            // the preferences.
            if (accountId == DEFAULT_NO_ACCOUNT) return@Callable false
            // A stored id with no flags set still returns true, which resets the preferences and
            // starts a sync without deleting anything.
            if (sharedPreferences.getBoolean(ALL_KEY, false)) wipeAllForAccount(accountId)
            if (sharedPreferences.getBoolean(BOOKING_KEY, false)) wipeBookingsForAccount(accountId)
            if (sharedPreferences.getBoolean(RECENT_KEY, false)) wipeRecentForAccount(accountId)
            return@Callable true
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(Action1<Boolean> { isSuccessful ->
            if (isSuccessful!!) {
                // Reached only on success; if a wipe throws, the error action only logs it, so the
                // flags stay set and the next call repeats the wipe.
                clearSchedulePreferences()
                syncProcessor.launchSynchronisation()
                AnalyticsEvents.logEvent("SuccessfulWipeFromPush", null)
            }
        }, Action1<Throwable> { e -> ApplicationLog.e(TAG, e) })
    }

    fun scheduleWipeAll() {
        sharedPreferences.edit().putBoolean(ALL_KEY, true).apply()
    }

    fun scheduleWipeBooking() {
        sharedPreferences.edit().putBoolean(BOOKING_KEY, true).apply()
    }

    fun scheduleWipeRecent() {
        sharedPreferences.edit().putBoolean(RECENT_KEY, true).apply()
    }

    companion object {
        const val WIPED_ACCOUNT_ID = "accountId"
        const val ALL_KEY = "deleteAll"
        const val BOOKING_KEY = "deleteBookings"
        const val RECENT_KEY = "deleteRecentAddresses"
        const val DEFAULT_NO_ACCOUNT = 0
        private val TAG = LogTags.tagOf(WipeService::class.java)
    }

}
