package com.valmelia.booking.lib.services.merge;

import com.valmelia.booking.lib.model.CreditCard;
import com.valmelia.booking.lib.model.LoyaltyCard;
import com.valmelia.booking.lib.model.ProfileInfo;
import com.valmelia.booking.lib.store.database.CreditCardDao;
import com.valmelia.booking.lib.store.database.LoyaltyCardDao;
import com.valmelia.booking.lib.store.database.MagentaBaseDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link ProfileInfo} merger. The profile itself is not stored; its cards and its loyalty card
 * are merged with the stored ones of the current account.
 */
public class ProfileInfoMerger extends AbstractMerger<ProfileInfo> {

    protected ProfileInfoMerger() {
        super(ProfileInfo.class);
    }

    /**
     * The listed cards, then the default card and the account's card, one per server id; a later
     * copy of the same card wins.
     */
    private List<CreditCard> collectCards(ProfileInfo profile, int accountId) {
        Map<Long, CreditCard> cards = new LinkedHashMap<>();
        List<CreditCard> all = new ArrayList<>();
        if (profile.getCreditCards() != null) {
            all.addAll(profile.getCreditCards());
        }
        all.add(profile.getPrimaryCreditCard());
        all.add(profile.getSecondaryCreditCard());
        for (CreditCard card : all) {
            if (card != null && card.getRemoteId() != null) {
                card.setAccountId(accountId);
                cards.put(card.getRemoteId(), card);
            }
        }
        return new ArrayList<>(cards.values());
    }

    private void mergeProfile(ProfileInfo profile) throws SQLException {
        int accountId = MagentaBaseDao.currentAccountId();

        CreditCardDao cardDao = dataBaseHelper.getDao(CreditCard.class);
        updateCode |= processor.merge(CreditCard.class, cardDao.queryAllForCurrentAccount(), collectCards(profile, accountId));

        LoyaltyCard loyaltyCard = profile.getLoyaltyCard();
        List<LoyaltyCard> serverCards = Collections.emptyList();
        if (loyaltyCard != null) {
            loyaltyCard.setAccountId(accountId);
            serverCards = Collections.singletonList(loyaltyCard);
        }
        LoyaltyCardDao loyaltyCardDao = dataBaseHelper.getDao(LoyaltyCard.class);
        updateCode |= processor.merge(LoyaltyCard.class, loyaltyCardDao.queryAllForCurrentAccount(), serverCards);
    }

    @Override
    public void merge(ProfileInfo dbEntity, ProfileInfo serverEntity) throws SQLException {
        mergeProfile(serverEntity);
    }

    @Override
    public void processServerOnly(List<ProfileInfo> serverEntityList) throws SQLException {
        for (ProfileInfo profile : serverEntityList) {
            mergeProfile(profile);
        }
    }

    /**
     * The bits come from the card merges.
     */
    @Override
    protected int getUpdateMask() {
        return 0;
    }
}
