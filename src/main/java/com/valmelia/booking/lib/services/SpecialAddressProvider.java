/*
 * Reads and writes SpecialAddress rows through the OrmLite DAO that BookingDatabaseHelper hands
 * out, keeping kinds of address apart by an integer type column. Favorite and meeting-place lists
 * are sorted by alias ignoring case, and meeting places are then grouped into Sections. Recent
 * addresses are capped at 20 rows for the current account and sorted by their stored time. Saving
 * and deleting favorites is wrapped in rx Observables built with fromCallable, so that database
 * work runs only on subscription. The other public methods hit the database at once and pass
 * SQLException on, except postRecentAddress, which logs it.
 */
package com.valmelia.booking.lib.services;

import com.google.inject.Inject;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.valmelia.booking.adapter.Section;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.model.SpecialAddress;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.store.database.MagentaBaseDao;
import com.valmelia.booking.lib.utils.LogTags;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

import rx.Observable;

public class SpecialAddressProvider {

    /**
     * Tag for the warning logged when postRecentAddress fails.
     */
    private static final String TAG = LogTags.makeLogTag(SpecialAddressProvider.class);

    private BookingDatabaseHelper dataBaseHelper;

    @Inject
    public SpecialAddressProvider(BookingDatabaseHelper dataBaseHelper) {
        this.dataBaseHelper = dataBaseHelper;
    }

    /**
     * The where clause filters on remote_id only, so matching rows of every type and account are
     * removed. The result is the row count OrmLite reports.
     */
    private Integer deleteSpecialAddressesByPlace(Place place) throws Exception {
        DeleteBuilder<SpecialAddress, Long> deleteBuilder = getDao().deleteBuilder();
        deleteBuilder.where()
                .in("remote_id", place.getRemoteId());
        int deletedCount = deleteBuilder.delete();
        return deletedCount;
    }

    /**
     * The row is always stored as type 1 under the current account, then read back by its id,
     * so the caller gets the stored row, or null if none matches.
     */
    private SpecialAddress upsertSpecialAddress(final long specialAddressId, Address address) throws Exception {
        SpecialAddress specialAddress = new SpecialAddress();
        specialAddress.setLocalId(specialAddressId);
        specialAddress.setAddressRef(address);
        specialAddress.setSpecialAddressType(1);
        specialAddress.setAccountId(getDao().getCurrentAccountId());
        getDao().createOrUpdate(specialAddress);
        specialAddress = getDao().queryForSameId(specialAddress);
        return specialAddress;
    }

    /**
     * Both account and type must match, so rows of other accounts stay. For example, type 3 with
     * account 7 clears only account 7's recent addresses.
     */
    private int deleteSpecialAddressesByType(final int specialAddressType, final int accountId) throws SQLException {
        DeleteBuilder<SpecialAddress, Long> deleteBuilder = getDao().deleteBuilder();
        deleteBuilder.where()
                .eq("account_id", accountId)
                .and()
                .eq("type", specialAddressType);
        int deletedCount = deleteBuilder.delete();
        return deletedCount;
    }

    /**
     * Shared by both favorite lists. The one-argument query filters by type only, not by account,
     * and the result is then sorted in place by alias.
     */
    private List<SpecialAddress> getAddresses(final int addrType) throws SQLException {
        List<SpecialAddress> addresses = querySpecialAddressByType(addrType);
        Collections.sort(addresses, new SpecialAddressComparator());
        return addresses;
    }

    /**
     * Asks the helper for the SpecialAddress DAO on every call and casts it to MagentaBaseDao,
     * whose select helper and current account id the other methods rely on.
     */
    private MagentaBaseDao<SpecialAddress, Long> getDao() throws SQLException {
        return (MagentaBaseDao<SpecialAddress, Long>) dataBaseHelper.getDao(SpecialAddress.class);
    }

    /**
     * Special place type 22 goes to AIRPORTS, 0 goes to STATIONS, and any other type gets a
     * Section named after the type, with its position holding the type. Input order is kept within
     * each list, so a prior alias sort carries through. The HashMap itself gives no section order.
     */
    private Map<Section, List<SpecialAddress>> groupMeetingPlaces(List<SpecialAddress> meetingPlaces) {
        Map<Section, List<SpecialAddress>> sortedData = new HashMap<>();

        for (SpecialAddress meetingPlace : meetingPlaces) {
            Section sec = null;
            if (meetingPlace.getAddressRef().getSpecialPlaceType() == 22) {
                sec = Section.AIRPORTS;
            } else if (meetingPlace.getAddressRef().getSpecialPlaceType() != 0) {
                //group other type of special addresses by type
                for (Section s : sortedData.keySet()) {
                    // Reuses a section created earlier in this loop for the same type, so two
                    // addresses of type 5 end up in one list.
                    if (s.getPosition() == meetingPlace.getAddressRef().getSpecialPlaceType()) {
                        sec = s;
                        break;
                    }
                }
                // This is the first address of this type, so a new section is made whose position
                // lets later addresses of the type find it.
                if (sec == null) {
                    Address addressRef = meetingPlace.getAddressRef();
                    sec = new Section(addressRef.getSpecialPlaceTypeName());
                    sec.setPosition(addressRef.getSpecialPlaceType());
                }
            } else {
                sec = Section.STATIONS;
            }
            // Creates each section's list on first use.
            List<SpecialAddress> sectionList = sortedData.get(sec);
            if (sectionList == null) {
                sectionList = new ArrayList<SpecialAddress>();
                sortedData.put(sec, sectionList);
            }
            sectionList.add(meetingPlace);
        }

        return sortedData;
    }

    /*
    * @param addressType 1 - personal favorite, 2 - meeting place, 3 - recent, 4 - account favorite
    * */
    private List<SpecialAddress> querySpecialAddressByType(final int addressType) throws SQLException {
        MagentaBaseDao.SelectHelper<SpecialAddress> dao = getDao().createSelectHelper();
        dao.where("type", addressType);
        List<SpecialAddress> specialAddresses = dao.query();
        return specialAddresses;
    }

    /**
     * Loads every personal favorite and compares aliases ignoring case, so "home" matches a stored
     * "Home". A favorite whose alias is null never matches.
     */
    public boolean containsFavorite(final String alias) throws SQLException {
        List<SpecialAddress> favorites = getPersonalFavorites();
        SpecialAddress af = CollectionUtils.find(favorites, address -> alias.equalsIgnoreCase(address.getAlias()));
        return af != null;
    }

    /**
     * Runs only when subscribed and emits how many rows were deleted.
     */
    public Observable<Integer> deleteFavorite(final Place savedFavorite) {
        return Observable.fromCallable(() -> deleteSpecialAddressesByPlace(savedFavorite));
    }

    /**
     * Type 3 holds recent addresses. Only rows of the given account are removed.
     */
    public int deleteRecentAddresses(final int accountId) throws SQLException {
        return deleteSpecialAddressesByType(3, accountId);
    }

    public List<SpecialAddress> getAccountFavorites() throws SQLException {
        return getAddresses(4);
    }

    /**
     * Same query as the favorite lists, by type alone. After the alias sort the rows are grouped,
     * so each section's list stays alphabetical.
     */
    public Map<Section, List<SpecialAddress>> getMeetingPlaces() throws SQLException {
        List<SpecialAddress> meetingPlaces = querySpecialAddressByType(2);
        Collections.sort(meetingPlaces, new SpecialAddressComparator());
        return groupMeetingPlaces(meetingPlaces);
    }

    public List<SpecialAddress> getPersonalFavorites() throws SQLException {
        return getAddresses(1);
    }

    /**
     * Uses the two-argument query: the current account only, the 20 lowest remote_ids, then a
     * re-sort with COMPARATOR_BY_SPEC_DATA. The cap picks rows by remote_id, not by time.
     */
    public List<SpecialAddress> getRecentAddresses() throws SQLException {
        List<SpecialAddress> recentAddresses = querySpecialAddressByType(3, 20L);
        Collections.sort(recentAddresses, SpecialAddress.COMPARATOR_BY_SPEC_DATA);
        return recentAddresses;
    }

    /**
     * Keeps one recent row per address string. A matching row only has its time raised, never
     * lowered. For example, with 1000 stored, posting 900 changes nothing and posting 1500 stores
     * "1500". With no match, a new row is created for the current account.
     */
    public void postRecentAddress(final Address address, final long time) {
        try {
            // The stored address is a copy with both ids cleared, so the caller's Address is left
            // unchanged.
            Address addressToInsert = new Address(address);
            addressToInsert.setRemoteId(null);
            addressToInsert.setAddrId(null);
            MagentaBaseDao<SpecialAddress, Long> dao = getDao();
            MagentaBaseDao.SelectHelper<SpecialAddress> recentAddressSelect = dao.createSelectHelper();
            // The match is by type and address string only, not by account. If several rows match,
            // the first returned is used.
            recentAddressSelect.where("type", 3);
            recentAddressSelect.where("address_str", addressToInsert.getAddress());
            List<SpecialAddress> recentAddresses = recentAddressSelect.query();

            SpecialAddress recentAddress = null;
            if (CollectionUtils.isNotEmpty(recentAddresses)) {
                recentAddress = recentAddresses.get(0);
            }

            if (recentAddress == null) {
                recentAddress = new SpecialAddress();
                recentAddress.setAddressRef(addressToInsert);
                recentAddress.setAccountId(dao.getCurrentAccountId());
                recentAddress.setSpecialAddressType(3);
                recentAddress.setSpecData(String.valueOf(time));
                dao.create(recentAddress);
            } else if (recentAddress.getSpecDataAsLong() < time) {
                recentAddress.setSpecData(String.valueOf(time));
                dao.update(recentAddress);
            }
        } catch (SQLException ex) {
            ApplicationLog.logWarningWithThrowable(TAG, "can't post new recent address", ex);
        }
    }

    /**
     * Runs only when subscribed and emits the row as re-read after the upsert.
     */
    public Observable<SpecialAddress> saveFavorite(Address address, long specialAddrId) {
        return Observable.fromCallable(() -> upsertSpecialAddress(specialAddrId, address));
    }

    /*
    * @param addressType 1 - personal favorite, 2 - meeting place, 3 - recent, 4 - account favorite
    * */
    private List<SpecialAddress> querySpecialAddressByType(final int addressType, final long addressCount) throws SQLException {
        com.j256.ormlite.stmt.QueryBuilder<SpecialAddress, Long> queryBuilder = getDao().queryBuilder();
        queryBuilder.where()
                .eq("account_id", getDao().getCurrentAccountId())
                .and()
                .eq("type", addressType);
        // Ascending remote_id plus the limit keeps the rows with the lowest ids. With 20, at most
        // 20 rows return.
        List<SpecialAddress> specialAddresses = queryBuilder.orderBy("remote_id", true).limit(addressCount).query();
        return specialAddresses;
    }

    /**
     * Orders by alias ignoring case, so "airport" sorts before "Home".
     */
    private static class SpecialAddressComparator implements Comparator<SpecialAddress> {
        @Override
        public int compare(SpecialAddress lhs, SpecialAddress rhs) {
            return lhs.getAlias().compareToIgnoreCase(rhs.getAlias());
        }
    }
}
