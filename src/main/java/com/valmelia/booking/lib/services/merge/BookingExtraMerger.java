/*
 * Syncs booking extras between the database and the server. Local-only extras are deleted.
 * Server-only extras are matched to existing rows by remote id, so they update those rows instead
 * of inserting copies. Changed extras are written through the base merge. Each path that writes
 * sets mask 32.
 */
package com.valmelia.booking.lib.services.merge;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.SelectArg;
import com.valmelia.booking.lib.model.BookingExtra;
import com.valmelia.booking.lib.utils.CollectionUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link com.valmelia.booking.lib.model.BookingExtra} merger
 */
public class BookingExtraMerger extends AbstractMerger<BookingExtra> {

    protected BookingExtraMerger() {
        super(BookingExtra.class);
    }

    /**
     * @see AbstractMerger#processDbOnly(List)
     */
    @Override
    public void processDbOnly(List<BookingExtra> dbEntityList) throws SQLException {
        // An empty list changes nothing and leaves the update code unchanged.
        if (dbEntityList.isEmpty()) return;
        getDao().delete(dbEntityList);
        updateCode();
    }

    /**
     * @see AbstractMerger#processServerOnly(List)
     */
    @Override
    public void processServerOnly(List<BookingExtra> serverEntityList) throws SQLException {
        // Sets the update code once the server-only extras are written.
        if (CollectionUtils.isEmpty(serverEntityList)) {
            return;
        }
        // One map is reused for every extra and cleared before each query.
        Map<String, Object> params = new HashMap<>(2);
        for (BookingExtra serverExtra : serverEntityList) {
            params.clear();
            params.put("remote_id", new SelectArg(serverExtra.getRemoteId()));
            // Looks up rows with the same remote id so the server copy can reuse their local id.
            List<BookingExtra> existingExtras = getDao().queryForFieldValues(params);

            if (!CollectionUtils.isEmpty(existingExtras)) {
                // For example, a server extra whose remote id already belongs to the row with
                // local id 7 is given local id 7, so createOrUpdate updates that row rather than
                // inserting a new one.
                serverExtra.setLocalId(existingExtras.get(0).getLocalId());
            }

            ((BaseDaoImpl<BookingExtra, Long>) getDao()).createOrUpdate(serverExtra);
        }
        updateCode();
    }

    /**
     * @see AbstractMerger#merge(Object, Object)
     */
    @Override
    public void merge(BookingExtra dbEntity, BookingExtra serverEntity) throws SQLException {
        // Identical extras skip the write and leave the update code unchanged.
        if (dbEntity.equals(serverEntity)) {
            return;
        }

        // The base merge sets the update code and updates the row with the server entity.
        super.merge(dbEntity, serverEntity);
    }

    /**
     * @see AbstractMerger#getUpdateMask()
     */
    @Override
    protected int getUpdateMask() {
        // OR-ed into updateCode by AbstractMerger.updateCode.
        return 32;
    }
}
