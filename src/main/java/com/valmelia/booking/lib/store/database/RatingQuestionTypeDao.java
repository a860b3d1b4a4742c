/*
 * Typed data access for rating question types, with one query of its own that returns the
 * questions stored under the current account by calling the inherited per-account query.
 */
package com.valmelia.booking.lib.store.database;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.valmelia.booking.lib.model.RatingQuestionType;

import java.sql.SQLException;
import java.util.List;

public class RatingQuestionTypeDao extends MagentaBaseDao<RatingQuestionType, Long> {

	public RatingQuestionTypeDao(Class<RatingQuestionType> dataClass) throws SQLException {
		super(dataClass);
	}

	public RatingQuestionTypeDao(ConnectionSource connectionSource,
			Class<RatingQuestionType> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public RatingQuestionTypeDao(ConnectionSource connectionSource,
			DatabaseTableConfig<RatingQuestionType> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	/**
	 * The current account's rating questions.
	 */
	public List<RatingQuestionType> getQuestions() throws SQLException {
		// A database failure reaches the caller as SQLException, unlike the readers in
		// CreditCardManager that log it.
		return queryAllForCurrentAccount();
	}
}
