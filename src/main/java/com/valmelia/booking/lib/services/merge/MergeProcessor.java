package com.valmelia.booking.lib.services.merge;

import com.valmelia.booking.lib.model.Entity;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Merges entities received from the server with the stored ones, using the merger the
 * {@link MergerFactory} gives for the entity class.
 */
public class MergeProcessor {

    private final BookingDatabaseHelper dataBaseHelper;

    public MergeProcessor(BookingDatabaseHelper dataBaseHelper) {
        this.dataBaseHelper = dataBaseHelper;
    }

    /**
     * Entities are paired by remote id. A server entity that has a stored twin takes the stored
     * local id and is handed to {@link AbstractMerger#merge(Object, Object)} with it; the
     * remaining stored entities go to processDbOnly and the remaining server entities to
     * processServerOnly, each called once per merge.
     *
     * @return the update code of the merger: the bits of the data that changed
     */
    public <T extends Entity> int merge(Class<T> clazz, List<T> dbEntities, List<T> serverEntities) throws SQLException {
        AbstractMerger<T> merger = MergerFactory.getInstance().createMerger(clazz);
        merger.init(this, dataBaseHelper);

        // Stored entities without a remote id, and further ones with an id already taken, can
        // never be paired.
        Map<Long, T> dbByRemoteId = new HashMap<>();
        List<T> dbOnly = new ArrayList<>();
        for (T dbEntity : dbEntities) {
            Long remoteId = dbEntity.getRemoteId();
            if (remoteId != null && !dbByRemoteId.containsKey(remoteId)) {
                dbByRemoteId.put(remoteId, dbEntity);
            } else {
                dbOnly.add(dbEntity);
            }
        }

        List<T> serverOnly = new ArrayList<>();
        for (T serverEntity : serverEntities) {
            T dbEntity = serverEntity.getRemoteId() != null ? dbByRemoteId.remove(serverEntity.getRemoteId()) : null;
            if (dbEntity != null) {
                serverEntity.setLocalId(dbEntity.getLocalId());
                merger.merge(dbEntity, serverEntity);
            } else {
                serverOnly.add(serverEntity);
            }
        }
        dbOnly.addAll(dbByRemoteId.values());

        merger.processDbOnly(dbOnly);
        merger.processServerOnly(serverOnly);

        return merger.getUpdateCode();
    }
}
