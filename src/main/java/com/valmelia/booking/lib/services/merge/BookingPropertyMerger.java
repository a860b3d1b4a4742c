package com.valmelia.booking.lib.services.merge;

import com.valmelia.booking.lib.model.BookingProperty;
import com.valmelia.booking.lib.store.database.MagentaBaseDao;

import java.sql.SQLException;
import java.util.List;

/**
 * {@link BookingProperty} merger. Settings carry no server id; a received setting replaces the
 * stored one with the same key in the current account. No screen listens for setting updates,
 * so the mask is 0.
 */
public class BookingPropertyMerger extends AbstractMerger<BookingProperty> {

    private static final String KEY_COLUMN = "property_key";

    protected BookingPropertyMerger() {
        super(BookingProperty.class);
    }

    @Override
    public void processServerOnly(List<BookingProperty> serverEntityList) throws SQLException {
        if (serverEntityList.isEmpty()) return;
        MagentaBaseDao<BookingProperty, ?> dao = getDao();
        for (BookingProperty property : serverEntityList) {
            Object key = dao.getTableInfo().getFieldTypeByColumnName(KEY_COLUMN).extractJavaFieldValue(property);
            MagentaBaseDao.SelectHelper<BookingProperty> select = dao.createSelectHelper();
            select.where(KEY_COLUMN, key);
            List<BookingProperty> stored = select.query();
            if (!stored.isEmpty()) {
                property.setLocalId(stored.get(0).getLocalId());
            }
            dao.createOrUpdate(property);
        }
        updateCode();
    }

    @Override
    protected int getUpdateMask() {
        return 0;
    }
}
