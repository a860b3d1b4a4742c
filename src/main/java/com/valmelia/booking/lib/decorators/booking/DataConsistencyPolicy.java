/*
 * Gathers every reason a booking cannot be created into one
 * DataNotConsistenceForBookingCreationException: no active services in the database, no usable
 * payment method, or unfinished reference sync for a business profile. Each private helper returns
 * true when its data is in order, and check negates that result before setting a flag. All three
 * checks run before the single throw, so one exception can carry several flags at once.
 */
package com.valmelia.booking.lib.decorators.booking;

import com.google.inject.Inject;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.DataNotConsistenceForBookingCreationException;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.services.sync.SyncStatistic;
import com.valmelia.booking.lib.store.database.BookingServiceDao;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.LogTags;
import com.valmelia.booking.lib.utils.bus.EventBus;

import java.sql.SQLException;

public class DataConsistencyPolicy implements BookingPolicy {

    private static final String TAG = LogTags.makeLogTag(DataConsistencyPolicy.class);

    @Inject
    private BookingPropertiesProvider propertiesProvider;

    @Inject
    private LoginManager loginManager;

    @Inject
    private BookingDatabaseHelper daoProvider;

    /**
     * True when payments are acceptable. A business profile that may not choose a method of
     * payment passes with no payment list; every other case needs at least one available payment.
     * When the config key is absent the flag defaults to false, so business profiles pass here.
     */
    private boolean isPaymentUnavailable() {
        final boolean accountCanChooseMop = AppConfig.getInstance().getBoolean("property_business_account_can_choose_mop", false);
        if (loginManager.getCurrentUser().getProfile() == Profile.BUSINESS && !accountCanChooseMop) {
            return true;
        }
        return !CollectionUtils.isEmpty(propertiesProvider.getAvailablePayments());
    }

    /**
     * True when references are ready. Non-business profiles pass, and a business profile passes
     * only if the EventBus holds a SyncStatistic that reports reference sync done; a missing
     * statistic counts as not done.
     */
    private boolean isReferenceSyncPending() {
        if (loginManager.getCurrentUser().getProfile() == Profile.BUSINESS) {
            final SyncStatistic syncStatistic = (SyncStatistic) EventBus.getInstance().get(SyncStatistic.KEY);
            if (syncStatistic == null || !syncStatistic.isReferenceSyncDone()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when the DAO returns at least one active service. A SQLException is logged and
     * leaves false, so a database failure is reported as noServices.
     */
    private boolean hasNoActiveServices() {
        boolean activeServices = false;
        try {
            activeServices = !CollectionUtils.isEmpty(((BookingServiceDao) daoProvider.getDao(BookingService.class)).queryActiveServices());
        } catch (SQLException e) {
            ApplicationLog.logErrorWithThrowable(TAG, "error", e);
        }
        return activeServices;
    }

    public void check() throws BookingException {
        final DataNotConsistenceForBookingCreationException exception = new DataNotConsistenceForBookingCreationException();
        if (!hasNoActiveServices()) {
            exception.noServices();
        }

        if (!isPaymentUnavailable()) {
            exception.noPayments();
        }

        if (!isReferenceSyncPending()) {
            exception.noReferences();
        }

        // The exception is thrown only when its mask is non-zero after the three checks. For
        // example, a business profile with no SyncStatistic, one payment and active services flags
        // only noReferences.
        if (exception.getMask() != 0) {
            throw exception;
        }
    }
}
