/*
 * Typed data access for stored credit cards that adds nothing to the base DAO, so
 * CreditCardManager and ProfileInfoMerger get its queries and writes from MagentaBaseDao.
 */
package com.valmelia.booking.lib.store.database;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.valmelia.booking.lib.model.CreditCard;

import java.sql.SQLException;

public class CreditCardDao extends MagentaBaseDao<CreditCard, Long> {

	public CreditCardDao(Class<CreditCard> dataClass) throws SQLException {
		super(dataClass);
	}

	public CreditCardDao(ConnectionSource connectionSource,
			Class<CreditCard> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public CreditCardDao(ConnectionSource connectionSource,
			DatabaseTableConfig<CreditCard> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
}
