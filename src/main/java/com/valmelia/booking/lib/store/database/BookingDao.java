/*
 * Persists bookings for the current account and keeps each booking's service record and stops in
 * step with it. create and update first resolve the booking's service against the local service
 * table by remote id, then write the booking row, then write each stop with a link back to the
 * booking. getBooking prunes extras whose extra definition is not visible. Every constructor
 * builds stop, service and extra DAOs on this DAO's connection source. Deleting by object, id or
 * id list throws, while delete(Collection) removes the bookings' stops before the bookings.
 */
package com.valmelia.booking.lib.store.database;

import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingExtra;
import com.valmelia.booking.lib.model.BookingExtraValue;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.BookingStop;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class BookingDao extends MagentaBaseDao<Booking, Long> {

	private MagentaBaseDao<BookingStop,Long> stopDao;
	
	private BookingServiceDao serviceDao;
	
	private BookingExtraDao bookingExtrasDao;
	
    public BookingDao(Class<Booking> dataClass) throws SQLException {
    	super(dataClass);
    	init();
        
    }

    public BookingDao(ConnectionSource connectionSource, Class<Booking> dataClass) throws SQLException {
    	super(connectionSource, dataClass);
    	init();
    }

    public BookingDao(ConnectionSource connectionSource, DatabaseTableConfig<Booking> tableConfig) throws SQLException {
    	super(connectionSource, tableConfig);
    	init();
    }

	/**
	 * Each constructor calls this after super so the three helper DAOs use the same connection
	 * source as this DAO; a SQLException is rethrown unchecked because the caller is a constructor
	 * body.
	 */
	private void init() {
		try {
			stopDao = DaoManager.createDao(getConnectionSource(), BookingStop.class);
			serviceDao = DaoManager.createDao(getConnectionSource(), BookingService.class);
			bookingExtrasDao = DaoManager.createDao(getConnectionSource(), BookingExtra.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Looks up by local primary key and returns null when there is no row; otherwise the booking's
	 * extras list is pruned in place before the booking is returned.
	 */
	public Booking getBooking(long id) throws SQLException {
		Booking b = queryForId(id);
		if (b != null) {
			validateExtras(b.getBookingExtras());
		}
		return b;
	}
	
	/**
	 * Selects the current account's bookings whose needConfirmation column is true and returns
	 * their remote ids in query order, giving an empty array when nothing matches.
	 */
	public long[] loadCompletedBookingsWithoutGratuities() throws SQLException {
		QueryBuilder<Booking, Long> builder = queryBuilder();
		Where<Booking, Long> where = builder.where();
		where.eq("needConfirmation", true).and().eq("account_id", getCurrentAccountId());
		builder.setWhere(where);
		List<Booking> list = query(builder.prepare());
		
		long[] result;
		if (list == null) {
			result = new long[0];
		} else {
			result = new long[list.size()];
			for (int i = 0, n = result.length; i < n; ++i) {
				result[i] = list.get(i).getRemoteId();
			}
		}
		
		return result;
	}

	@Override
	public int create(Booking data) throws SQLException {
		// The service is resolved before the booking row is inserted so the booking refers to a
		// stored service row.
		createServiceIfNotExists(data);
		
		int result = super.create(data);
		// Stops are written after the insert so each stop can refer to the booking row that now
		// exists.
		updateStops(data);
		
		return result;
	}

	/**
	 * If a service with the same remote id is stored, the booking is repointed at that stored row
	 * and the incoming service object is dropped; otherwise the incoming service is stamped with
	 * the current account and inserted. The booking must carry a service record.
	 */
	private void createServiceIfNotExists(Booking data) throws SQLException {
		BookingService service = data.getServiceRecord();
		BookingService dbService = serviceDao.queryByRemote(service.getRemoteId());
		if (dbService != null) {
			data.setServiceRecord(dbService);
		} else {
			service.setAccountId(getCurrentAccountId());
			serviceDao.createIfNotExists(service);
		}
	}

	@Override
	public int update(Booking data) throws SQLException {
		createServiceIfNotExists(data);
		int result = super.update(data);
		updateStops(data);
		return result;
	}
	
	/**
	 * Each stop is relinked to the booking and given the booking's account id, then inserted or
	 * updated by its id; stored stops no longer on the booking are left alone here, and mergeStops
	 * removes them.
	 */
	private void updateStops(Booking data) throws SQLException {
		for (BookingStop s : data.getStops()) {
			s.setBooking(data);
			s.setAccountId(data.getAccountId());
			stopDao.createOrUpdate(s);
		}
	}
	
	/**
	 * Deletes the stops of the given bookings.
	 * 
	 * @param collection
	 * @throws SQLException
	 */
	private void deleteStops(Collection<Booking> collection) throws SQLException {
		// Only stops held in memory by the given bookings are collected, by local id.
		ArrayList<Long> ids = new ArrayList<Long>();
		for (Booking b : collection) {
			for (BookingStop s : b.getStops()) {
				ids.add(s.getLocalId());
			}
		}
		stopDao.deleteIds(ids);
	}
	
	/**
	 * Run after update: deletes stored stops of this booking whose _id is not among its current
	 * stops. With stored stops 4, 5, 6 and current stops 4 and 6, only stop 5 is deleted.
	 */
	public void mergeStops(Booking b) throws SQLException {
		List<Long> ids = new ArrayList<>(b.getStops().size());
		for (BookingStop s : b.getStops()) {
			ids.add(s.getLocalId());
		}
		
		DeleteBuilder<BookingStop, Long> builder = stopDao.deleteBuilder();
		Where<BookingStop, Long> where = builder.where();
		where.eq("booking_id", new SelectArg(b.getLocalId())).and().notIn("_id", ids);
		builder.delete();
	}

	/**
	 * Throws UnsupportedOperationException; among the delete overloads declared here, only
	 * delete(Collection) also removes stops.
	 */
	@Override
	public int deleteById(Long id) throws SQLException {
		throw new UnsupportedOperationException("Implement deletion correctly");
	}
	
	@Override
	public int delete(Booking booking) throws SQLException {
		throw new UnsupportedOperationException("Implement deletion correctly");
	}
	
	@Override
	public int delete(Collection<Booking> collection) throws SQLException {
		// Stops go first because they reference the booking rows.
		deleteStops(collection);
		return super.delete(collection);
	}
	
	@Override
	public int deleteIds(Collection<Long> ids) throws SQLException {
		throw new UnsupportedOperationException("Implement deletion correctly");
	}

	/**
	 * Returns the current account's booking with the highest remote id, or null when the account
	 * has none.
	 */
	public Booking getLastBooking() throws SQLException {
		QueryBuilder<Booking, Long> builder = queryBuilder();
		Where<Booking, Long> where = builder.where();
		
		where.eq("account_id", getCurrentAccountId());
		builder.setWhere(where);
		builder.orderBy("remote_id", false);
		
		return builder.queryForFirst();
	}

	/**
	 * Filters by the account id passed in, not the current one, and deletes only booking rows.
	 */
	public int deleteForAccount(int accountId) throws SQLException {
		DeleteBuilder<Booking, Long> builder = deleteBuilder();
		builder.where().eq("account_id", accountId);
		return builder.delete();
	}

	/**
	 * Removes, through the iterator, each extra value whose extra id bookingExtrasDao reports as
	 * not visible; a null or empty list is left untouched, and the list must support removal.
	 */
	private void validateExtras(List<BookingExtraValue> list) {
		if (CollectionUtils.isNotEmpty(list)) {
			Iterator<BookingExtraValue> iterator = list.iterator();
			while (iterator.hasNext()) {
                BookingExtraValue e = iterator.next();
				if (!bookingExtrasDao.isVisible(e.getExtraId())) {
					iterator.remove();
				}
			}
		}
	}

}
