/*
 * Data access for booking extras on top of the shared base DAO. Besides the inherited operations,
 * it answers whether an extra id is among the stored extras by counting rows whose remote_id
 * column equals it.
 */
package com.valmelia.booking.lib.store.database;

import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.BookingExtra;
import com.valmelia.booking.lib.utils.LogTags;

import java.sql.SQLException;

public class BookingExtraDao extends MagentaBaseDao<BookingExtra, Long> {
	private static final String TAG = LogTags.tagFor(BookingExtraDao.class);

	public BookingExtraDao(Class<BookingExtra> dataClass) throws SQLException {
		super(dataClass);
	}

	public BookingExtraDao(ConnectionSource connectionSource,
			Class<BookingExtra> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public BookingExtraDao(ConnectionSource connectionSource,
			DatabaseTableConfig<BookingExtra> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	/**
	 * An extra is visible while a stored extra has its remote id. On a database error it counts as
	 * visible, so nothing is dropped.
	 */
	public boolean isVisible(long extraId) {
		try {
			// The id goes in as a SelectArg, a bound parameter, and countOf() has the database
			// count rows without loading them; duplicates still give a count above zero.
			return queryBuilder().where().eq("remote_id", new SelectArg(extraId)).countOf() > 0;
		} catch (SQLException e) {
			ApplicationLog.logWarningWithThrowable(TAG, "extra lookup failed", e);
			return true;
		}
	}
}
