/*
 * Runs one sync pass for an entity type: obtain reads the server copy through a subclass's
 * obtainFromServer, reads the local copy through obtainFromDb, and hands both lists to a
 * MergeProcessor inside one database transaction. The merge result is returned as an int, and a
 * communication or SQL failure is logged and turns into 0.
 */
package com.valmelia.booking.lib.services;

import com.j256.ormlite.misc.TransactionManager;
import com.valmelia.booking.lib.exception.CommunicationException;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.Entity;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.merge.MergeProcessor;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.store.database.MagentaBaseDao;
import com.valmelia.booking.lib.utils.LogTags;
import com.valmelia.booking.lib.utils.TimeConstants;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public abstract class ObtainEntityRequestProcessor<T extends Entity> {
	/**
	 * Static, yet each constructor reassigns it to the tag of the concrete class being built.
	 */
	private static String TAG = LogTags.tag(ObtainEntityRequestProcessor.class);

	private BookingDatabaseHelper helper;
	private WsClient client;
	private Class<T> clazz;
	private MergeProcessor mergeProcessor;

	protected ObtainEntityRequestProcessor(WsClient client, BookingDatabaseHelper helper, Class<T> clazz) {
		this.helper = helper;
		this.client = client;
		this.clazz = clazz;
		this.mergeProcessor = new MergeProcessor(helper);
		TAG = LogTags.tag(this.getClass());
	}

	/**
	 * Server data is fetched before the local read, so a server failure skips the database
	 * entirely; running the merge through callInTransaction means its writes are rolled back
	 * together if it throws. A null merge result and both caught failures all return 0.
	 */
	public int obtain() {
		try {
			TimeConstants.Stopwatch debugTimer = TimeConstants.createStopwatch().start();
			ApplicationLog.logDebug(TAG, "start sync tack");
			debugTimer.lap();
			// Taken after the first lap, so the total logged at the end covers the server fetch,
			// the DB read and the merge.
			long startTimestamp = debugTimer.getTime();
			final List<T> serverData = obtainFromServer();
			ApplicationLog.logDebug(TAG, "obtained from server in " + debugTimer.lap() + "ms");
			final List<T> dbData = obtainFromDb();
			ApplicationLog.logDebug(TAG, "obtained from DB in " + debugTimer.lap() + "ms");
			Integer result = TransactionManager.callInTransaction(getHelper().getConnectionSource(), () -> mergeEntities(dbData, serverData));
			ApplicationLog.logDebug(TAG, "merged with DB in " + debugTimer.lap() + "ms. Total sync time: " + (debugTimer.getTime() - startTimestamp));
			return result != null ? result : 0;
		} catch (CommunicationException e) {
			ApplicationLog.logErrorWithThrowable(TAG, "Couldn't obtain entities from server", e);
		} catch (SQLException e) {
			ApplicationLog.logErrorWithThrowable(TAG, "Error occurred on saving entities in database", e);
		}
		return 0;
	}

	protected abstract List<T> obtainFromServer() throws CommunicationException;

	/**
	 * Yields an empty list when the helper has no DAO for this class, so the merge then sees no
	 * local rows.
	 */
	protected List<T> obtainFromDb() throws SQLException {
		if (getDao() != null) {
			return getDao().queryForAll();
		}
		return Collections.emptyList();
	}

	private Integer mergeEntities(List<T> dbData, List<T> serverData) throws Exception {
		return mergeProcessor.merge(clazz, dbData, serverData);
	}

	protected WsClient getClient() {
		return client;
	}

	public BookingDatabaseHelper getHelper() {
		return helper;
	}

	private MagentaBaseDao<T, ?> getDao() throws SQLException {
		return getHelper().getDao(clazz);
	}
}
