/*
 * Provides ORMLite access to loyalty cards, where activeCard returns the current account's card
 * with the lowest _id, or null when that account has none.
 */
package com.valmelia.booking.lib.store.database

import com.j256.ormlite.stmt.SelectArg
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.valmelia.booking.lib.model.LoyaltyCard

class LoyaltyCardDao : MagentaBaseDao<LoyaltyCard, Long> {

	constructor(dataClass: Class<LoyaltyCard>) : super(dataClass)

	constructor(connectionSource: ConnectionSource, dataClass: Class<LoyaltyCard>) : super(connectionSource, dataClass)

	constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<LoyaltyCard>) : super(connectionSource, tableConfig)

	/**
	 * SelectArg binds currentAccountId as a query parameter instead of putting it into the SQL
	 * text.
	 */
	val activeCard: LoyaltyCard?
		get() = queryBuilder()
				.orderBy("_id", true)
				.where().eq("account_id", SelectArg(currentAccountId))
				.queryForFirst()

}
