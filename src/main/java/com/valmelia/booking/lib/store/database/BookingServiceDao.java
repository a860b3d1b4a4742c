/*
 * Adds two service-specific operations to the account-aware base DAO: upserting a list of services
 * after marking each one active, and reading the current account's active services in ascending
 * local _id order.
 */
package com.valmelia.booking.lib.store.database;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.LogTags;

import java.sql.SQLException;
import java.util.List;

public class BookingServiceDao extends MagentaBaseDao<BookingService, Long> {
	private static final String TAG = LogTags.tagFor(BookingServiceDao.class);

	public BookingServiceDao(Class<BookingService> dataClass)
			throws SQLException {
		super(dataClass);
	}

	public BookingServiceDao(ConnectionSource connectionSource,
			Class<BookingService> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public BookingServiceDao(ConnectionSource connectionSource,
			DatabaseTableConfig<BookingService> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
	
	/**
	 * A null or empty list does nothing. Each passed object gets its active flag set to true
	 * before createOrUpdate inserts or updates it by id. Stored services missing from the list
	 * keep their previous active value.
	 */
	public void createOrUpdateActiveServices(List<BookingService> activeServices) throws SQLException {
		if (CollectionUtils.isEmpty(activeServices)) {
			return;
		}
		
		for (BookingService s : activeServices) {
			s.setActive(true);
			
			createOrUpdate(s);
		}
	}
	
	public List<BookingService> queryActiveServices() throws SQLException {
		QueryBuilder<BookingService, Long> builder = queryBuilder();
		builder.orderBy("_id", true);
		Where<BookingService, Long> where = builder.where();
		where.eq("active", true).and().eq("account_id", new SelectArg(getCurrentAccountId()));
		
		return builder.query();
	}

}
