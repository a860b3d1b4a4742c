/*
 * Base ORMLite DAO for the store's entities, adding remote-id lookup, list upsert, account-scoped
 * queries and info logging on every delete overload. The current account id is resolved from the
 * logged-in user through the Injector's LoginManager on each call, so account-scoped methods need
 * a signed-in user. SelectHelper gathers equality conditions field by field and always adds the
 * current-account condition when it queries.
 */
package com.valmelia.booking.lib.store.database;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.LogTags;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MagentaBaseDao<T,ID> extends BaseDaoImpl<T,ID> {
	/**
	 * Collects field conditions and queries them, always restricted to the current account.
	 */
	public static class SelectHelper<T> {
		private MagentaBaseDao<T, ?> dao;
		private Map<String, Object> conditions = new HashMap<>();
		
		/**
		 * Private, so instances come only from createSelectHelper.
		 */
		private SelectHelper(MagentaBaseDao<T, ?> dao) {
			this.dao = dao;
		}
		
		/**
		 * The account condition is written on every build, so it overrides any account_id value
		 * passed through where.
		 */
		private Map<String, Object> buildConditions() {
			conditions.put("account_id", new SelectArg(dao.getCurrentAccountId()));
			return conditions;
		}
		
		public SelectHelper<T> where(String key, Object value) {
			// Raw values are wrapped in SelectArg so they are bound as parameters, and values
			// already wrapped are kept; a repeated key replaces its earlier value.
			conditions.put(key, !(value instanceof SelectArg) ? new SelectArg(value) : value);
			return this;
		}
		
		public List<T> query() throws SQLException {
			// queryForFieldValues combines every entry as an equality test joined with AND.
			return dao.queryForFieldValues(buildConditions());
		}
	}

	private static final String TAG = LogTags.tagFor(MagentaBaseDao.class);
	
	/**
	 * Follows LoginManager's current user to its account code on every call, so the result changes
	 * when the user switches account.
	 */
	public static int currentAccountId() {
		return Injector.getInstance().inject(LoginManager.class).getCurrentUser().getAccount().code();
	}

	public MagentaBaseDao(Class<T> dataClass) throws SQLException {
		super(dataClass);
	}
	
	public MagentaBaseDao(ConnectionSource connectionSource,
			Class<T> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public MagentaBaseDao(ConnectionSource connectionSource,
			DatabaseTableConfig<T> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
	
	/**
	 * A null or empty list does nothing; otherwise each item is upserted on its own through
	 * createOrUpdate.
	 */
	public void createOrUpdateAll(List<T> collection) throws SQLException {
		if (CollectionUtils.isEmpty(collection)) {
			return;
		}
		
		for (T d : collection) {
			createOrUpdate(d);
		}
	}
	
	/**
	 * Returns the primary key of the row that queryByRemote finds, or null; the remote id is
	 * passed as the same ID type as the primary key.
	 */
	public ID localIdByRemote(ID id) throws SQLException {
		T data = queryByRemote(id);
		return data != null ? extractId(data) : null;
	}

	/**
	 * With several rows sharing a remote id, the first one returned by the query wins; with none,
	 * the result is null.
	 */
	public T queryByRemote(ID id) throws SQLException {
		List<T> list = queryForEq("remote_id", new SelectArg(id));
		return CollectionUtils.isEmpty(list) ? null : list.get(0);
	}
	
	public SelectHelper<T> createSelectHelper() {
		return new SelectHelper<>(this);
	}
	
	public int getCurrentAccountId() {
		return currentAccountId();
	}
	
	public List<T> queryAllForCurrentAccount() throws SQLException {
		return queryForEq("account_id", new SelectArg(getCurrentAccountId()));
	}
	
	/**
	 * Counts by the account id passed in rather than the current one.
	 */
	public long countOf(int accountId) throws SQLException {
		return queryBuilder().where().eq("account_id", accountId).countOf();
	}
	
	@Override
	public int delete(T data) throws SQLException {
		// The log line includes the entity's toString.
		ApplicationLog.logInfo(TAG, "Delete " + data);
		return super.delete(data);
	}
	
	@Override
	public int deleteById(ID id) throws SQLException {
		ApplicationLog.logInfo(TAG, "Delete " + getDataClass() + " by id " + id);
		return super.deleteById(id);
	}
	
	@Override
	public int deleteIds(Collection<ID> ids) throws SQLException {
		ApplicationLog.logInfo(TAG, "Delete " + getDataClass() + " by from list by id " + ids);
		return super.deleteIds(ids);
	}
	
	@Override
	public int delete(Collection<T> datas) throws SQLException {
		ApplicationLog.logInfo(TAG, "Delete " + getDataClass() + " by from list " + datas);
		return super.delete(datas);
	}
	
	@Override
	public int delete(PreparedDelete<T> preparedQuery) throws SQLException {
		ApplicationLog.logInfo(TAG, "Delete " + getDataClass() + " by query " + preparedQuery);
		return super.delete(preparedQuery);
	}
}
