package com.valmelia.booking.lib.services.merge;

import com.valmelia.booking.lib.model.ReferenceType;

import java.sql.SQLException;
import java.util.List;

/**
 * {@link ReferenceType} merger: types the server sends keep the status it gives; stored types it
 * no longer sends are archived, so references that use them still load.
 */
public class ReferenceTypeMerger extends AbstractMerger<ReferenceType> {

    protected ReferenceTypeMerger() {
        super(ReferenceType.class);
    }

    @Override
    public void processDbOnly(List<ReferenceType> dbEntityList) throws SQLException {
        if (dbEntityList.isEmpty()) return;
        for (ReferenceType type : dbEntityList) {
            type.setStatus(ReferenceType.Status.ARCHIVED);
            getDao().update(type);
        }
        updateCode();
    }

    @Override
    protected int getUpdateMask() {
        return 8;
    }
}
