/*
 * Deletes, in one call, the stored cards the processor left unpaired with any server card; paired
 * and new cards take the inherited handling.
 */
package com.valmelia.booking.lib.services.merge;

import com.valmelia.booking.lib.model.CreditCard;

import java.sql.SQLException;
import java.util.List;

/**
 * {@link CreditCard} merger: cards the server no longer sends are deleted.
 */
public class CreditCardMerger extends AbstractMerger<CreditCard> {

    protected CreditCardMerger() {
        super(CreditCard.class);
    }

    @Override
    public void processDbOnly(List<CreditCard> dbEntityList) throws SQLException {
        // With no deletion, updateCode() is not called.
        if (dbEntityList.isEmpty()) return;
        getDao().delete(dbEntityList);
        updateCode();
    }

    @Override
    protected int getUpdateMask() {
        return 16;
    }
}
