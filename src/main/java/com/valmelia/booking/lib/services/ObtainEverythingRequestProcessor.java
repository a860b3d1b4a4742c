/*
 * Syncs a whole account snapshot in one request: obtainFromServer sends an EverythingRequest for
 * profile, addresses, services, settings, bookings and more, stamps the current account id onto
 * the received entities in correctEntities, and records sync progress in a shared SyncStatistic
 * before the base class merges with the local AccountData built by obtainFromDb. The SyncStatistic
 * lives on the default EventBus and is persisted through LoginManager, and its active revision
 * decides which bookings the next request asks for. Subclasses change what is requested by
 * overriding createEverythingRequest.
 */
package com.valmelia.booking.lib.services;

import com.valmelia.booking.lib.exception.CommunicationException;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.AccountData;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingExtra;
import com.valmelia.booking.lib.model.BookingProperty;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.LoginCredentials;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.model.RatingQuestionType;
import com.valmelia.booking.lib.model.ReferenceType;
import com.valmelia.booking.lib.model.SpecialAddress;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.network.http.request.BookingRequest;
import com.valmelia.booking.lib.network.http.request.EverythingRequest;
import com.valmelia.booking.lib.services.sync.SyncStatistic;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.store.database.BookingServiceDao;
import com.valmelia.booking.lib.store.database.RatingQuestionTypeDao;
import com.valmelia.booking.lib.store.database.ReferenceTypeDao;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.LogTags;
import com.valmelia.booking.lib.utils.bus.EventBus;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class ObtainEverythingRequestProcessor extends ObtainEntityRequestProcessor<AccountData> {

    public static final String TAG = LogTags.tag(ObtainEverythingRequestProcessor.class);

    /**
     * getBookingCountToSync reads the booking request count from it.
     */
    protected BookingPropertiesProvider propertiesProvider = Injector.getInstance().inject(BookingPropertiesProvider.class);

    private LoginManager loginManager = Injector.getInstance().inject(LoginManager.class);

    private SpecialAddressProvider addressProvider;

    public ObtainEverythingRequestProcessor(WsClient client, BookingDatabaseHelper helper) {
        super(client, helper, AccountData.class);
        addressProvider = new SpecialAddressProvider(helper);
    }

    /**
     * Invalid bookings are dropped first, so the account id is only set on the bookings that
     * remain. Each of the three address lists gets its alias copied into spec data and its own
     * fixed type value (1, 2 or 4); special addresses whose address reference has an empty special
     * place type name are logged and removed instead. Null lists are skipped, and the profile's
     * account info is stamped only when both profile and account info exist.
     */
    private void correctEntities(AccountData accountData, int accountId) {
        if (accountData.getBookings() != null) {
            accountData.setBookings(CollectionsKt.filter(accountData.getBookings(), Booking::isValidBooking));
            for (Booking booking : accountData.getBookings()) {
                booking.setAccountId(accountId);
            }
        }
        if (accountData.getAllServices() != null) {
            for (BookingService service : accountData.getAllServices()) {
                service.setAccountId(accountId);
            }
        }

        if (accountData.getReferenceTypes() != null) {
            for (ReferenceType referenceType : accountData.getReferenceTypes()) {
                referenceType.setAccountId(accountId);
            }
        }

        if (accountData.getJobRatingQuestions() != null) {
            for (RatingQuestionType questionType : accountData.getJobRatingQuestions()) {
                questionType.setAccountId(accountId);
            }
        }

        if (accountData.getAddresses() != null) {
            for (SpecialAddress address : accountData.getAddresses()) {
                address.setAccountId(accountId);
                address.setSpecData(address.getAlias());
                address.setSpecialAddressType(1);
            }
        }

        if (accountData.getSpecialAddresses() != null) {
            // An explicit iterator is used so entries can be removed while walking the list;
            // removing inside a for-each loop would throw ConcurrentModificationException.
            Iterator<SpecialAddress> iterator = accountData.getSpecialAddresses().iterator();
            while (iterator.hasNext()) {
                SpecialAddress address = iterator.next();
                address.setAccountId(accountId);
                address.setSpecData(address.getAlias());
                if (!LogTags.isEmpty(address.getAddressRef().getSpecialPlaceTypeName())) {
                    address.setSpecialAddressType(2);
                } else {
                    ApplicationLog.logError(TAG, "unknown address type");
                    iterator.remove();
                }
            }
        }

        if (accountData.getAccountAddresses() != null) {
            for (SpecialAddress address : accountData.getAccountAddresses()) {
                address.setAccountId(accountId);
                address.setSpecData(address.getAlias());
                address.setSpecialAddressType(4);
            }
        }

        if (accountData.getBookingSettings() != null) {
            for (BookingProperty bookingProperty : accountData.getBookingSettings()) {
                bookingProperty.setAccountId(accountId);
            }
        }

        if (accountData.getProfile() != null && accountData.getProfile().getAccountInfo() != null) {
            accountData.getProfile().getAccountInfo().setAccountId(accountId);
        }
    }

    /**
     * Creates the statistic only once: the first call puts a new one on the default EventBus under
     * SyncStatistic.KEY and loads its stored state through loginManager.read, and every later call
     * returns that same object. The method is static synchronized so two first calls running at
     * once can't each create one.
     */
    public static synchronized SyncStatistic getSyncStatistic(LoginManager loginManager) {
        EventBus eventBus = EventBus.getDefault();
        SyncStatistic statistic = (SyncStatistic) eventBus.get(SyncStatistic.KEY);
        if (statistic == null) {
            statistic = new SyncStatistic();
            eventBus.put(statistic);
            loginManager.read(statistic);
        }
        return statistic;
    }

    /**
     * The newest booking timestamp is stored only when bookings arrived and it exceeds 1000; a
     * history request updates the history revision, any other request the normal one. For example,
     * bookings whose newest timestamp is 500 mark bookings as synced but change no revision. Only
     * a revision change or the first reference sync writes the statistic back; the business flag
     * and the synced flag alone stay in the shared in-memory object.
     */
    private void updateSyncStatistic(EverythingRequest request, AccountData receivedData) {
        SyncStatistic statistic = getSyncStatistic(loginManager);
        statistic.setBusinessActive(loginManager.getCurrentUser().isBusinessActive());

        boolean hasStatisticChanged = false;
        if (!CollectionUtils.isEmpty(receivedData.getBookings())) {
            statistic.setBookingsSynced(true);
            if (receivedData.getNewestBookingTimestamp() > 1000) {
                if (request.getBookingRequest().isHistoryRequest()) {
                    statistic.setHistoryRevisionOfNewestBooking(receivedData.getNewestBookingTimestamp());
                } else {
                    statistic.setRevisionOfNewestBooking(receivedData.getNewestBookingTimestamp());
                }
                hasStatisticChanged = true;
            }
        }

        if (request.isReferenceTypeRequested() && (!statistic.isReferenceSyncDone())) {
            statistic.setReferenceSyncDone(true);
            hasStatisticChanged = true;
        }

        if (hasStatisticChanged) {
            loginManager.write(statistic);
        }

    }

    /**
     * Only the first AccountData of the response is corrected and used for the statistic; the list
     * itself is returned as received, and the account id comes from the profile code of the
     * credentials the request was sent with.
     */
    @Override
    public List<AccountData> obtainFromServer() throws CommunicationException {
        LoginCredentials credentials = loginManager.getCurrentUser().getCredentials();
        EverythingRequest request = createEverythingRequest(credentials, getSyncStatistic(loginManager));

        List<AccountData> data = getClient().getEverything(request).getData();
        // get(0) requires the response to hold at least one AccountData.
        AccountData accountData = data.get(0);
        // the user may have changed while the request was running
        if (!request.getAuthInfo().equals(loginManager.getCurrentUser().getCredentials())) {
            return Collections.emptyList();
        }

        correctEntities(accountData, credentials.getProfile().code());
        updateSyncStatistic(request, accountData);

        return data;
    }

    /**
     * Asks for at most getBookingCountToSync bookings newer than the statistic's active revision,
     * along with the other account sections; reference types and account addresses are added only
     * for a BUSINESS profile.
     */
    protected EverythingRequest createEverythingRequest(LoginCredentials credentials, SyncStatistic syncStatistic) {
        EverythingRequest.Builder builder = new EverythingRequest.Builder();

        BookingRequest bookingRequest = EverythingRequest.Builder.createBookingRequest();
        bookingRequest.setCount(getBookingCountToSync());
        bookingRequest.setDataNewerThanTimestamp(syncStatistic.getActiveRevision());
        builder.authenticationInfo(credentials)
               .requestAddresses(EverythingRequest.Builder.createAddressesRequest())
               .requestSpecialAddresses(EverythingRequest.Builder.createSpecialAddressesRequest())
               .requestServices()
               .requestProfile()
               .requestBookingSettings()
               .requestBookings(bookingRequest)
               .requestMops()
               .requestJobRatingQuestions()
               .requestExtras();
        Profile profile = credentials.getProfile();
        if (profile == Profile.BUSINESS) {
            builder.requestReferenceTypes(EverythingRequest.Builder.createReferenceTypeRequest());
        }

        if (credentials.getProfile() == Profile.BUSINESS) {
            builder.requestAccountAddresses(EverythingRequest.Builder.createAddressesRequest());
        }

        return builder.build();
    }

    protected int getBookingCountToSync() {
        return propertiesProvider.getCountForBookingRequest();
    }

    /**
     * Builds one local AccountData from the current account's favourites, services, reference
     * types, rating questions and all stored extras. Bookings, special addresses and booking
     * settings are set to empty lists rather than read from the database.
     */
    @Override
    protected List<AccountData> obtainFromDb() throws SQLException {
        AccountData data = new AccountData();
        data.setAddresses(addressProvider.getPersonalFavorites());
        data.setAccountAddresses(addressProvider.getAccountFavorites());
        data.setAccountServices(((BookingServiceDao) getHelper().getDao(BookingService.class)).queryAllForCurrentAccount());
        data.setReferenceTypes(((ReferenceTypeDao) getHelper().getDao(ReferenceType.class)).queryAllForCurrentAccount());

        data.setBookings(Collections.emptyList());
        data.setSpecialAddresses(Collections.emptyList());
        data.setBookingSettings(Collections.emptyList());
        data.setJobRatingQuestions(((RatingQuestionTypeDao) getHelper().getDao(RatingQuestionType.class)).queryAllForCurrentAccount());
        data.setJobExtras(getHelper().getDao(BookingExtra.class).queryForAll());
        return CollectionUtils.asList(new AccountData[]{data});
    }

}
