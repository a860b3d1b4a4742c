package com.valmelia.booking.lib.services;

import com.google.inject.Inject;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.CreditCard;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.store.database.CreditCardDao;
import com.valmelia.booking.lib.store.database.MagentaBaseDao;
import com.valmelia.booking.lib.utils.LogTags;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The stored payment cards of the current account. Database errors are logged and read as "no
 * card".
 */
public class CreditCardManager {

	private static final String TAG = LogTags.tagFor(CreditCardManager.class);

	private BookingDatabaseHelper dataBaseHelper;

	@Inject
	public CreditCardManager(BookingDatabaseHelper dataBaseHelper) {
		this.dataBaseHelper = dataBaseHelper;
	}

	private CreditCardDao getDao() throws SQLException {
		return dataBaseHelper.getDao(CreditCard.class);
	}

	/**
	 * The user's own cards. The account's card (paid through the account) is not among them.
	 */
	public List<CreditCard> getCreditCards() {
		List<CreditCard> cards = new ArrayList<>();
		try {
			for (CreditCard card : getDao().queryAllForCurrentAccount()) {
				if (!card.isDefaultAccountCreditCard()) {
					cards.add(card);
				}
			}
		} catch (SQLException e) {
			ApplicationLog.logThrowable(TAG, e);
		}
		return cards;
	}

	/**
	 * The current account's card with this server id, or null.
	 */
	public CreditCard getCreditCard(Long remoteId) {
		for (CreditCard card : getCreditCards()) {
			if (remoteId.equals(card.getRemoteId())) {
				return card;
			}
		}
		return null;
	}

	/**
	 * The card chosen as default for bookings, else the first card; null without cards.
	 */
	public CreditCard getDefaultCreditCard() {
		return dataBaseHelper.getPreferredCreditCard();
	}

	public CreditCard getDefaultAccountCreditCard() {
		return dataBaseHelper.getDefaultCreditCard();
	}

	/**
	 * Stores the card under the current account, replacing the stored card with the same server
	 * id. A null card is ignored.
	 */
	public void saveCreditCard(CreditCard card) {
		if (card == null) {
			return;
		}
		try {
			CreditCardDao dao = getDao();
			if (card.getRemoteId() != null) {
				Long localId = dao.localIdByRemote(card.getRemoteId());
				if (localId != null) {
					card.setLocalId(localId);
				}
			}
			card.setAccountId(MagentaBaseDao.currentAccountId());
			dao.createOrUpdate(card);
		} catch (SQLException e) {
			ApplicationLog.logThrowable(TAG, e);
		}
	}

	/**
	 * Makes the card the only one used as default for bookings, storing it when needed.
	 */
	public void setDefaultCreditCard(CreditCard card) {
		for (CreditCard stored : getCreditCards()) {
			if (stored.isUseAsDefault() && !CreditCard.isSameCreditCards(stored, card)) {
				stored.setUseAsDefault(false);
				saveCreditCard(stored);
			}
		}
		card.setUseAsDefault(true);
		saveCreditCard(card);
	}

	/**
	 * Emits the number of stored rows deleted.
	 */
	public Observable<Integer> deleteCreditCard(CreditCard card) {
		return dataBaseHelper.deleteCreditCardAsync(card);
	}
}
