/*
 * Writes server bookings into the local database and keeps their stops and address data
 * consistent. processServerOnly first combines the account's local bookings with the server list,
 * using a comparator on remote id, and trims entries without a remote id beyond a count limit.
 * Each remaining booking gets stop aliases from the special addresses and keeps a few fields from
 * its stored copy. It is then updated in place (with stale stops removed) or created, and its
 * stops may be posted as recent addresses. Bookings present on both sides are not handled by
 * merge, which does nothing. init must run first, because it sets both DAOs.
 */
package com.valmelia.booking.lib.services.merge;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.services.SpecialAddressProvider;
import com.valmelia.booking.lib.store.database.BookingDao;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.store.database.MagentaBaseDao;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.list.ListHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * {@link com.valmelia.booking.lib.model.Booking Booking} merger
 *
 */
public class BookingMerger extends AbstractMerger<Booking> {

    private MagentaBaseDao<BookingStop, Long> stopDao;
    private SpecialAddressProvider addressProvider;
    private BookingDao bookingDao;
    private AddressCorrector corrector;

    protected BookingMerger() {
        super(Booking.class);
    }

    /**
     * Combines local and server bookings, with a comparator that places null remote ids before
     * non-null ones and orders the rest by remote id. When the combined size reaches the limit,
     * entries without a remote id at 1-based positions from the limit onward are dropped. For
     * example, with limit 3 and five entries, those at positions 3 to 5 that lack a remote id are
     * removed, and positions 1 and 2 stay. A limit of 0 removes nothing.
     */
    private List<Booking> filter(List<Booking> serverEntityList) throws SQLException {
        List<Booking> allLocal = bookingDao.queryAllForCurrentAccount();
        List<Booking> unified = ListHelper.toMutableList(CollectionUtils.mergeSorted(allLocal, serverEntityList, new Comparator<Booking>() {
            @Override
            public int compare(Booking lhs, Booking rhs) {
                if (lhs.getRemoteId() == null) {
                    return rhs.getRemoteId() == null ? 0 : -1;
                }
                return rhs.getRemoteId() == null ? 1 : lhs.getRemoteId().compareTo(rhs.getRemoteId());
            }
        }));

        // The limit is bookingDao.countOf for the current account id, cast to int.
        int limit = (int) bookingDao.countOf(bookingDao.getCurrentAccountId());

        if (limit > 0 && unified.size() >= limit) {
            Iterator<Booking> iterator = unified.iterator();
            int count = 0;
            while (iterator.hasNext()) {
                count++;
                Booking booking = iterator.next();
                if (booking.getRemoteId() == null && count >= limit) {
                    iterator.remove();
                }
            }
        }

        return unified;
    }

    /**
     * Created once and reused for posting recent addresses.
     */
    private SpecialAddressProvider getAddressProvider() {
        if (addressProvider == null) {
            addressProvider = new SpecialAddressProvider(dataBaseHelper);
        }

        return addressProvider;
    }

    /**
     * The corrector builds its special-address map on first use, so this merger instance keeps
     * using that snapshot.
     */
    private AddressCorrector getCorrector() throws SQLException {
        if (corrector == null) {
            corrector = new AddressCorrector(new SpecialAddressProvider(dataBaseHelper));
        }
        return corrector;
    }

    /**
     * Deletes stops that belong to this booking's local id but whose _id is not among the server
     * booking's stop local ids.
     */
    private void mergeStops(Booking serverBooking) throws SQLException {
        ArrayList<Long> ids = new ArrayList<>(serverBooking.getStops().size());

        for (BookingStop stop : serverBooking.getStops()) {
            ids.add(stop.getLocalId());
        }

        DeleteBuilder<BookingStop, Long> deleteBuilder = stopDao.deleteBuilder();
        deleteBuilder.where().eq("booking_id", new SelectArg(serverBooking.getLocalId())).and().notIn("_id", ids);
        deleteBuilder.delete();
    }

    /**
     * @see AbstractMerger#init(MergeProcessor, BookingDatabaseHelper)
     */
    @Override
    public void init(MergeProcessor processor, BookingDatabaseHelper dataBaseHelper) throws SQLException {
        super.init(processor, dataBaseHelper);
        // Both DAOs are taken here, so processServerOnly must not run before init.
        this.stopDao = (MagentaBaseDao<BookingStop, Long>) dataBaseHelper.getDao(BookingStop.class);
        this.bookingDao = dataBaseHelper.getBookingDao();
    }

    /**
     * @see AbstractMerger#merge(Object, Object)
     */
    @Override
    public void merge(Booking dbEntity, Booking serverEntity) throws SQLException {
    }

    /**
     * @see AbstractMerger#processServerOnly(List)
     */
    @Override
    public void processServerOnly(List<Booking> serverEntityList) throws SQLException {
        // The public entry point applies the count filter.
        processServerOnly(serverEntityList, true);

    }

    /**
     * Same processing, but the server list is used as given, without the local union or the cap.
     */
    public void processServerOnlyWithoutFilter(List<Booking> serverEntityList) throws SQLException {
        processServerOnly(serverEntityList, false);
    }

    private void processServerOnly(List<Booking> serverEntityList, boolean filter) throws SQLException {
        // An empty list returns before any query and sets no update code.
        if (serverEntityList.isEmpty()) return;

        List<Booking> toProcess = filter ? filter(serverEntityList) : serverEntityList;

        for (Booking booking : toProcess) {
            List<BookingStop> stops = booking.getStops();
            // Sets aliases on the stop objects before the booking is saved, so the saved stops
            // carry them.
            getCorrector().correctAliases(stops);

            Booking local = bookingDao.queryByRemote(booking.getRemoteId());

            if (local != null) {
                // These fields are copied from the stored booking, so a server update does not
                // overwrite the values kept on the device.
                booking.setShowedRatingScreen(local.isShowedRatingScreen());
                booking.setEchoStatus(local.getEchoStatus());
                booking.setReceiptId(local.getReceiptId());
                booking.setAccountId(local.getAccountId());
                // The stored photo is kept only when the server booking has a driver, that driver
                // matches the stored one, and a stored photo exists.
                if (booking.getDriver() != null && booking.getDriver().isSameDriver(local.getDriver())) {
                    if (local.getPhoto() != null) {
                        booking.setPhoto(local.getPhoto());
                    }
                }
            }

            Long localId = bookingDao.localIdByRemote(booking.getRemoteId());
            if (localId != null) {
                // Reusing the local id makes update target the existing row; mergeStops then
                // removes stops that are no longer in the server booking.
                booking.setLocalId(localId);
                bookingDao.update(booking);
                mergeStops(booking);
            } else {
                bookingDao.create(booking);
            }
            for (BookingStop stop : stops) {
                // Only stops that already have a local row for their remote id are posted as
                // recent addresses.
                if (stopDao.localIdByRemote(stop.getRemoteId()) != null) {
                    getAddressProvider().postRecentAddress(stop, stop.getRemoteId());
                }
            }
        }
        // Set once after the loop, not once per booking.
        updateCode();
    }

    /**
     * @see AbstractMerger#getUpdateMask()
     */
    @Override
    protected int getUpdateMask() {
        // OR-ed into updateCode by AbstractMerger.updateCode.
        return 4;
    }

}
