/*
 * Gives ReferenceType rows an ORMLite DAO: the three constructors pass straight to MagentaBaseDao,
 * and one added query filters by status and by the account id the base class reports.
 */
package com.valmelia.booking.lib.store.database;

import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.valmelia.booking.lib.model.ReferenceType;

import java.sql.SQLException;
import java.util.List;

public class ReferenceTypeDao extends MagentaBaseDao<ReferenceType, Long> {

	public ReferenceTypeDao(Class<ReferenceType> dataClass) throws SQLException {
		super(dataClass);
	}

	public ReferenceTypeDao(ConnectionSource connectionSource,
			Class<ReferenceType> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public ReferenceTypeDao(ConnectionSource connectionSource,
			DatabaseTableConfig<ReferenceType> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	/**
	 * The current account's reference types whose status is CURRENT; archived ones are left out.
	 */
	public List<ReferenceType> queryActiveReferenceTypes() throws SQLException {
		// Both values are wrapped in SelectArg, so ORMLite binds them as statement arguments
		// instead of writing them into the SQL text, and and() means a row must match both
		// conditions.
		return queryBuilder().where()
				.eq("status", new SelectArg(ReferenceType.Status.CURRENT))
				.and().eq("account_id", new SelectArg(getCurrentAccountId()))
				.query();
	}
}
