/*
 * Creates a booking for the current user session and hands it to every attached listener. Each
 * attempt first runs the data consistency check. When data is missing, the exception's bitmask
 * drives a server fetch on an IO thread, the response is merged into the local database, and
 * creation is retried on the main thread. Listeners should be attached before init starts the
 * first attempt. Cancelling clears the booking and starts over, while an extras update changes the
 * current booking and notifies listeners again.
 */
package com.valmelia.booking.lib.ui.activities.booking.map

import com.google.inject.Inject
import com.valmelia.booking.lib.decorators.booking.DataConsistencyPolicy
import com.valmelia.booking.lib.exception.BookingException
import com.valmelia.booking.lib.exception.CommunicationException
import com.valmelia.booking.lib.exception.DataNotConsistenceForBookingCreationException
import com.valmelia.booking.lib.log.ApplicationLog
import com.valmelia.booking.lib.model.ProfileInfo
import com.valmelia.booking.lib.model.Booking
import com.valmelia.booking.lib.model.BookingProperty
import com.valmelia.booking.lib.model.BookingService
import com.valmelia.booking.lib.model.Entity
import com.valmelia.booking.lib.model.LoginCredentials
import com.valmelia.booking.lib.model.ReferenceType
import com.valmelia.booking.lib.model.UserSession
import com.valmelia.booking.lib.network.WsClient
import com.valmelia.booking.lib.network.http.request.EverythingRequest
import com.valmelia.booking.lib.services.BookingBusinessLogic
import com.valmelia.booking.lib.services.LoginManager
import com.valmelia.booking.lib.services.ObtainEverythingRequestProcessor
import com.valmelia.booking.lib.services.merge.MergeProcessor
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper
import com.valmelia.booking.lib.store.database.BookingServiceDao
import com.valmelia.booking.lib.store.database.MagentaBaseDao
import com.valmelia.booking.lib.store.database.ReferenceTypeDao
import com.valmelia.booking.lib.utils.ActionCallback
import com.valmelia.booking.lib.utils.reactive.RxErrorActions
import org.apache.commons.collections4.CollectionUtils
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.sql.SQLException
import java.util.LinkedList

class CreateBookingService {

    companion object {
        internal val TAG: String = CreateBookingService::class.java.simpleName
    }

    /**
     * Notified in attach order on every onBookingCreated; nothing removes them.
     */
    private val listeners = LinkedList<OnBookingCreateListener>()

    /**
     * Null until a session yields a booking, and again after onBookingCancelled. While it is set,
     * createBooking reuses it instead of building a new one.
     */
    private var booking: Booking? = null

    /**
     * Not limited to one item, so each later session emission builds a fresh booking and notifies
     * listeners again. Unsubscribing the old one first keeps a retry from doubling that.
     */
    private var sessionSubscription: Subscription? = null

    @Inject
    lateinit var dataBaseHelper: BookingDatabaseHelper

    @Inject
    lateinit var loginManager: LoginManager

    @Inject
    lateinit var wsClient: WsClient

    @Inject
    lateinit var dataConsistencePolicy: DataConsistencyPolicy

    private fun createBooking() {
        try {
            // Throws when required local data is missing, which sends control to the catch block
            // below.
            dataConsistencePolicy.check()
            if (booking == null) {
                sessionSubscription?.unsubscribe()
                sessionSubscription = loginManager.currentUserAsObservable
                        .subscribe(Action1 { session: UserSession ->
                            booking = BookingBusinessLogic.createNewBooking(session, dataBaseHelper)
                            onBookingCreated()
                        }, Action1 { throwable: Throwable? ->
                            ApplicationLog.d(TAG, "ECHO-18057: error creating booking, booking is null", throwable)
                        })
            } else {
                onBookingCreated()
            }
        } catch (e: BookingException) {
            ApplicationLog.d(TAG, "ECHO-18057: error creating booking, booking is null", e)
            // Only this subtype leads to a retry. Its mask picks what loadData fetches, and
            // createBooking runs the check again once the fetch emits. Other booking errors are
            // only logged.
            if (e is DataNotConsistenceForBookingCreationException) {
                // load the missing data, then try again
                loadData(e.mask)
                        .subscribe(Action1<Boolean> { createBooking() }, RxErrorActions.errorLogger())
            }
        }
    }

    /**
     * Sends one request synchronously, with its parts chosen by flag bits, and merges the first
     * response entry into the local database. Because it blocks, callers keep it off the main
     * thread, as loadData does.
     */
    @Throws(CommunicationException::class)
    internal fun getEverything(credentials: LoginCredentials, flags: Int) {
        val request = EverythingRequest.Builder()
        request.authenticationInfo(credentials)

        // Bit 1 requests services, bit 2 booking settings and bit 4 reference types; the profile
        // is added when bit 1 or bit 2 is set. For example, flags 5 requests services, reference
        // types and the profile, while flags 4 requests no profile.
        if (flags and 1 != 0) {
            request.requestServices()
        }
        if (flags and 2 != 0) {
            request.requestBookingSettings()
        }
        if (flags and 4 != 0) {
            request.requestReferenceTypes(EverythingRequest.Builder.createReferenceTypeRequest())
        }
        if (flags and 3 != 0) {
            request.requestProfile()
        }

        val everythingRequest = request.build()

        val response = wsClient.getEverything(everythingRequest)

        val everythingData = response.data[0]

        mergeLoadedData(ReferenceType::class.java, everythingData.referenceTypes, object : CreateBookingService.Loader<ReferenceType>() {
            @Throws(SQLException::class)
            override protected fun doLoad(): List<ReferenceType> {
                val dao = dataBaseHelper.getDao(ReferenceType::class.java) as ReferenceTypeDao
                return dao.queryAllForCurrentAccount()
            }
        }, null)

        // Each received service is marked active before merging and is compared against the active
        // services already stored.
        mergeLoadedData(BookingService::class.java, everythingData.services, object : CreateBookingService.Loader<BookingService>() {
            @Throws(SQLException::class)
            override protected fun doLoad(): List<BookingService> {
                val dao = dataBaseHelper.getDao(BookingService::class.java) as BookingServiceDao
                return dao.queryActiveServices()
            }
        }, ActionCallback { args -> (args[0] as BookingService).isActive = true })
        // Profile and settings loaders return nothing, so the merge gets no existing rows for
        // them.
        mergeLoadedData(ProfileInfo::class.java, listOf(everythingData.profile), object : CreateBookingService.Loader<ProfileInfo>() {
            @Throws(SQLException::class)
            override protected fun doLoad(): List<ProfileInfo> {
                return emptyList()
            }
        }, null)
        mergeLoadedData(BookingProperty::class.java, everythingData.settings, object : CreateBookingService.Loader<BookingProperty>() {
            @Throws(SQLException::class)
            override protected fun doLoad(): List<BookingProperty> {
                return emptyList()
            }
        }, null)

        val statistic = ObtainEverythingRequestProcessor.getSyncStatistic(loginManager)
        // The flag depends on what was requested, not on whether any reference types came back.
        if (everythingRequest.isReferenceTypeRequested) {
            statistic.isReferenceSyncDone = true
        }

    }

    /**
     * Takes only the first session and runs getEverything for it on an IO thread, then emits true
     * on the main thread. An exception thrown inside ends the stream as an error instead.
     */
    private fun loadData(mask: Int): Observable<Boolean> {
        val subscription = loginManager.currentUserAsObservable
                .first()
                .flatMap { userDetails: UserSession ->
                    Observable.fromCallable {
                        getEverything(userDetails.credentials, mask)
                        true
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        return subscription
    }

    /**
     * Supplies the stored rows a merge compares against. A SQL failure while reading is logged and
     * treated as no stored rows.
     */
    abstract class Loader<T> {

        fun loadFromDb(): List<T> {
            try {
                return doLoad()
            } catch (e: SQLException) {
                ApplicationLog.d(TAG, "can't load data from db", e)
                return emptyList()
            }

        }

        @Throws(SQLException::class)
        protected abstract fun doLoad(): List<T>
    }

    private fun <T : Entity> mergeLoadedData(c: Class<T>, newData: List<T?>, loader: Loader<T>, action: ActionCallback?) {
        // A null or empty list leaves the database untouched and skips the action.
        if (!CollectionUtils.isNotEmpty(newData)) {
            return
        }

        val currentAccountId = MagentaBaseDao.currentAccountId()

        // The optional action runs on every item, null ones included, and each non-null item gets
        // the current account id before the merge.
        for (item in newData) {
            if (action != null) {
                action.call(item)
            }
            item?.accountId = currentAccountId
        }
        try {
            // Merge failures are logged and swallowed, so getEverything still completes and
            // creation is still retried.
            MergeProcessor(dataBaseHelper).merge<T>(c, loader.loadFromDb(), newData)
        } catch (e: SQLException) {
            ApplicationLog.d(TAG, "can't merge entities", e)
        }

    }

    private fun onBookingCreated() {
        val booking = this.booking
        // Listeners hear nothing while no booking exists.
        if (booking != null) {
            for (listener in listeners) {
                listener.onBookingCreated(booking)
            }
        }
    }

    /**
     * Returns this, so attach calls and init can be chained.
     */
    fun attach(listener: OnBookingCreateListener): CreateBookingService {
        listeners.add(listener)
        return this
    }

    fun init() {
        createBooking()
    }

    fun onBookingCancelled() {
        booking = null
        createBooking()
    }

    fun onExtrasUpdateReceived() {
        // Listeners are then re-notified with the same booking, if one exists.
        BookingBusinessLogic.addExtrasIfNeeded(dataBaseHelper, booking)
        onBookingCreated()
    }
}
