/*
 * Owns the on-device SQLite database for booking data: it creates and drops one table per entity
 * class registered in the constructor and hands out one cached DAO per class. Callers reach data
 * through getDao or the typed wrappers, several of which wrap a blocking query in
 * Observable.fromCallable so the query runs when the Observable is subscribed. Account-scoped
 * reads take the current account id from MagentaBaseDao, while wipeAccountData and
 * deleteBookingsForAccount take the id as an argument. onUpgrade drops every registered table and
 * recreates it, and close empties the DAO cache.
 */
package com.valmelia.booking.lib.store.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingExtra;
import com.valmelia.booking.lib.model.BookingProperty;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.BookingStatus;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.CreditCard;
import com.valmelia.booking.lib.model.LoyaltyCard;
import com.valmelia.booking.lib.model.RatingQuestionType;
import com.valmelia.booking.lib.model.ReferenceType;
import com.valmelia.booking.lib.model.SpecialAddress;
import com.valmelia.booking.lib.network.AuthDataStorage;
import com.valmelia.booking.lib.utils.LogTags;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

import rx.Observable;

@Singleton
public class BookingDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = LogTags.tagFor(BookingDatabaseHelper.class);

    /**
     * Injected field, used only in onUpgrade.
     */
    @Inject
    private AuthDataStorage authDataStorage;

    /**
     * Keys are the registered entity classes that table creation, dropping and wiping iterate;
     * values start as null and getDao fills them lazily.
     */
    private final Map<Class, MagentaBaseDao> daosByClass = new HashMap<>();

    @Inject
    private BookingDatabaseHelper(Context ctx) {
        // The version passed here is compared with the stored database's version, and a stored
        // database with a lower version goes through onUpgrade.
        this(ctx, "com.magenta.booking.android.bookings_db", null, 51);
    }

    @SuppressWarnings("unchecked")
    private BookingDatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);

        // Registering a class here is what makes onCreate create its table and what makes
        // onUpgrade and wipeAccountData cover it.
        daosByClass.put(Booking.class, null);
        daosByClass.put(BookingService.class, null);
        daosByClass.put(BookingStop.class, null);
        daosByClass.put(ReferenceType.class, null);
        daosByClass.put(BookingProperty.class, null);
        daosByClass.put(SpecialAddress.class, null);
        daosByClass.put(CreditCard.class, null);
        daosByClass.put(RatingQuestionType.class, null);
        daosByClass.put(BookingExtra.class, null);
        daosByClass.put(LoyaltyCard.class, null);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // HashMap key order is unspecified, so tables are created in no fixed order.
            for (Class daoClass : daosByClass.keySet()) {
                TableUtils.createTable(connectionSource, daoClass);
            }
        } catch (SQLException e) {
            ApplicationLog.logWarning(TAG, "error creating DB " + getDatabaseName());
            // Rethrown unchecked because the overridden callback cannot throw SQLException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class daoClass : daosByClass.keySet()) {
                // The ignoreErrors flag is true, so a missing table does not abort the drop loop.
                TableUtils.dropTable(connectionSource, daoClass, true);
            }

            authDataStorage.onUpgradeDataStorage();

            // Recreating the tables reuses onCreate, so upgrading loses all stored rows.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            ApplicationLog.logWarning(TAG, "error upgrading db " + getDatabaseName() + "from ver " + oldVersion);
            throw new RuntimeException(e);
        }
    }

    // DAOs are created once per entity class and cached
    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> class1) throws SQLException {
        MagentaBaseDao dao = daosByClass.get(class1);
        if (dao == null) {
            synchronized (daosByClass) {
                dao = daosByClass.get(class1);
                if (dao == null) {
                    dao = (MagentaBaseDao) super.getDao(class1);
                    daosByClass.put(class1, dao);
                }
            }
        }

        // The unchecked cast means a wrong target type fails with ClassCastException at the
        // caller's assignment.
        return (D) dao;
    }

    @Override
    public void close() {
        super.close();
        // Clearing removes the keys as well, so afterwards getRegisteredClasses, wipeAccountData
        // and onCreate see only classes that getDao has added again.
        daosByClass.clear();
    }

    public Set<Class> getRegisteredClasses() {
        // Returns the map's live key view, so later getDao or close calls change what the caller
        // sees.
        return daosByClass.keySet();
    }

    public BookingDao getBookingDao() throws SQLException {
        return getDao(Booking.class);
    }

    public Observable<List<BookingExtra>> getBookingExtrasAsync() {
        // Deferred until subscription; a SQLException reaches the subscriber through onError.
        return Observable.fromCallable(() -> queryAllBookingExtras());
    }

    private List queryAllBookingExtras() throws Exception {
        return getDao(BookingExtra.class).queryForAll();
    }

    public Booking getBookingByRemoteId(long id) throws SQLException {
        return getBookingDao().queryByRemote(id);
    }

    public Observable<Booking> getBookingAsync(long remoteId) {
        return Observable.fromCallable(() -> fetchBooking(remoteId));
    }

    private Booking fetchBooking(long remoteId) throws Exception {
        return getBookingByRemoteId(remoteId);
    }

    /**
     * Stamps the booking with the current account and then matches on remote id: for an existing
     * row it copies in the local id, updates the row and deletes stored stops no longer on the
     * booking; otherwise it inserts a new row. Returns the row count from update or create.
     */
    public int saveBooking(Booking b) throws SQLException {
        BookingDao bookingDao = getBookingDao();
        b.setAccountId(MagentaBaseDao.currentAccountId());
        Long localId = bookingDao.localIdByRemote(b.getRemoteId());
        int result;
        if (localId != null) {
            b.setLocalId(localId);
            result = bookingDao.update(b);
            bookingDao.mergeStops(b);
        } else {
            result = bookingDao.create(b);
        }

        return result;
    }

    public Observable<Integer> updateBookingAsync(Booking b) {
        return Observable.fromCallable(() -> updateBooking(b));
    }

    /**
     * The booking must already carry its local id, since update matches rows by primary key.
     */
    public Integer updateBooking(Booking b) throws SQLException {
        return getBookingDao().update(b);
    }

    /**
     * Deletes rows with the given account id from every registered table. A failure on one table
     * is logged and the loop goes on to the next, so each entity table needs an account_id column
     * or its delete is skipped with a warning.
     */
    public void wipeAccountData(int accountId) {
        for (Map.Entry<Class, MagentaBaseDao> e : daosByClass.entrySet()) {
            try {
                // For keys already present, getDao only replaces the value, which is not a
                // structural change to the HashMap, so iterating its entry set continues.
                MagentaBaseDao dao = (MagentaBaseDao) getDao(e.getKey());
                DeleteBuilder builder = dao.deleteBuilder();
                builder.where().eq("account_id", accountId);
                builder.delete();
            } catch (Throwable thr) {
                ApplicationLog.logWarningWithThrowable(TAG, "Failed on wipe: " + e.getKey().getSimpleName(), thr);
            }
        }
    }

    /**
     * Only booking rows are deleted, through BookingDao.deleteForAccount.
     */
    public int deleteBookingsForAccount(int accountId) throws SQLException {
        return getBookingDao().deleteForAccount(accountId);
    }

    /**
     * Returns the first of the current account's cards flagged isDefaultAccountCreditCard, or null
     * when there are none, none is flagged, or the query fails (the failure is logged).
     */
    public CreditCard getDefaultCreditCard() {
        try {
            List<CreditCard> list = ((CreditCardDao) getDao(CreditCard.class)).queryAllForCurrentAccount();
            if (CollectionUtils.isEmpty(list)) {
                return null;
            }

            for (CreditCard c : list) {
                if (c.isDefaultAccountCreditCard()) {
                    return c;
                }
            }
        } catch (SQLException e) {
            ApplicationLog.logThrowable(TAG, e);
        }
        return null;
    }

    /**
     * Prefers the first card flagged isUseAsDefault and otherwise falls back to the first card.
     * With cards A (unflagged) and B (flagged) this gives B; with no card flagged it gives A.
     * Returns null on an empty list or a logged SQLException.
     */
    public CreditCard getPreferredCreditCard() {
        try {
            List<CreditCard> list = ((CreditCardDao) getDao(CreditCard.class)).queryAllForCurrentAccount();
            if (CollectionUtils.isEmpty(list)) {
                return null;
            }

            for (CreditCard c : list) {
                if (c.isUseAsDefault()) {
                    return c;
                }
            }

            return list.get(0);
        } catch (SQLException e) {
            ApplicationLog.logThrowable(TAG, e);
        }

        return null;
    }

    /**
     * Counts rows with the card's remote id in any account; returns false for null input or on a
     * query error.
     */
    public boolean hasCreditCard(CreditCard creditCard) {
        if (creditCard == null) {
            return false;
        }

        try {
            return getDao(CreditCard.class).queryBuilder().where().eq("remote_id", creditCard.getRemoteId()).countOf() > 0;
        } catch (SQLException e) {
            ApplicationLog.logWarningWithThrowable(TAG, "error", e);
        }

        return false;
    }

    public Observable<Integer> deleteCreditCardAsync(CreditCard card) {
        return Observable.fromCallable(() -> deleteCreditCard(card));
    }

    /**
     * Deletes every row with the card's remote id, whatever the account, and returns the deleted
     * count; the card must not be null.
     */
    private Integer deleteCreditCard(CreditCard card) throws Exception {
        CreditCardDao ccDao = getDao(CreditCard.class);
        DeleteBuilder<CreditCard, Long> builder = ccDao.deleteBuilder();
        builder.where().in("remote_id", card.getRemoteId());

        return builder.delete();
    }

    /**
     * A subquery selects booking_id from the current account's pickup stops whose address equals
     * the string exactly. The outer query keeps bookings whose _id is among those ids and whose
     * status is CANCELLED, COMPLETED or COA, sorts them newest date first and returns the first
     * one's additional instructions. The result is empty when nothing matches or the query fails.
     */
    public String findInstructionsForAddress(String addressString) {
        String instructions = "";
        try {
            BookingDao bookingDao = getBookingDao();
            MagentaBaseDao<BookingStop, Long> stopDao = getDao(BookingStop.class);
            QueryBuilder<BookingStop, Long> stopQuery = stopDao.queryBuilder().selectColumns("booking_id");
            stopQuery.where().eq("type", new SelectArg(BookingStop.StopType.PICKUP)).and().eq("address", new SelectArg(addressString)).and().eq("account_id",
                    MagentaBaseDao.currentAccountId());

            Booking b = bookingDao
                    .queryBuilder()
                    .orderBy("date", false)
                    .where()
                    .in("_id", stopQuery)
                    .and()
                    .in("status", BookingStatus.CANCELLED, BookingStatus.COMPLETED, BookingStatus.COA)
                    .queryForFirst();
            if (b != null) {
                instructions = b.getAdditionalInstructions();
            }

        } catch (SQLException e) {
            ApplicationLog.logThrowable(TAG, e);
        }

        return instructions;
    }

    public Observable<List<ReferenceType>> getReferenceTypesAsync() {
        return Observable.fromCallable(() -> queryActiveReferenceTypes());
    }

    private List queryActiveReferenceTypes() throws Exception {
        // The cast requires the ReferenceType DAO to be a ReferenceTypeDao.
        return ((ReferenceTypeDao) getDao(ReferenceType.class)).queryActiveReferenceTypes();
    }

    public Observable<LoyaltyCard> getActiveLoyaltyCardAsync() {
        return Observable.fromCallable(() -> getActiveLoyaltyCard());
    }

    private LoyaltyCard getActiveLoyaltyCard() throws Exception {
        // The cast requires the LoyaltyCard DAO to be a LoyaltyCardDao.
        return ((LoyaltyCardDao) getDao(LoyaltyCard.class)).getActiveCard();
    }

    /**
     * The current account's active services that are courier services.
     */
    public Observable<List<BookingService>> getCouriers() {
        return Observable.fromCallable(() -> queryCouriers());
    }

    /**
     * The current account id is read when the callable runs, which is at subscription time.
     */
    private List<BookingService> queryCouriers() throws Exception {
        BookingServiceDao serviceDao = getDao(BookingService.class);
        return serviceDao.queryBuilder().where()
                .eq("supportDeliveryConfirmation", true)
                .and().eq("active", true)
                .and().eq("account_id", new SelectArg(MagentaBaseDao.currentAccountId()))
                .query();
    }

    public Observable<List<RatingQuestionType>> getRatingQuestionsAsync() {
        return Observable.fromCallable(() -> getRatingQuestions());
    }

    private List getRatingQuestions() throws Exception {
        // The cast requires the RatingQuestionType DAO to be a RatingQuestionTypeDao.
        return ((RatingQuestionTypeDao) getDao(RatingQuestionType.class)).getQuestions();
    }
}
