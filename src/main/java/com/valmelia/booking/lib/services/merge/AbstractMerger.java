package com.valmelia.booking.lib.services.merge;

import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.store.database.MagentaBaseDao;
import com.valmelia.booking.lib.utils.LogTags;

import java.sql.SQLException;
import java.util.List;

/**
 * Template class for merge criteria.
 *
 * @param <T> entity type
 */

public abstract class AbstractMerger<T> {
    /**
     * processor and dataBaseHelper stay null until init; getDao and subclass DAO lookups need init
     * first.
     */
    protected MergeProcessor processor;
    protected BookingDatabaseHelper dataBaseHelper;
    /**
     * Bits only accumulate here and are never cleared, so getUpdateCode reports every mask set
     * since construction.
     */
    protected int updateCode;
    private Class<T> clazz;
    private MagentaBaseDao<T, ?> dao;
    private static final String TAG = LogTags.tagFor(AbstractMerger.class);

    /**
     * Main constructor.
     *
     * @param clazz entity class to deal with
     */
    protected AbstractMerger(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * The DAO is looked up once and cached for the lifetime of this merger.
     */
    protected MagentaBaseDao<T, ?> getDao() throws SQLException {
        if (dao == null)
            dao = (MagentaBaseDao<T, ?>) dataBaseHelper.getDao(clazz);
        return dao;
    }

    /**
     * Gets the code that was set by a previous merge action.
     *
     * @return code
     */
    public int getUpdateCode() {
        return updateCode;
    }

    /**
     * Init this merger with the processor originator and database helper.
     *
     * @param processor      see {@link MergeProcessor}
     * @param dataBaseHelper see {@link BookingDatabaseHelper}
     */
    public void init(MergeProcessor processor, BookingDatabaseHelper dataBaseHelper) throws SQLException {
        this.processor = processor;
        this.dataBaseHelper = dataBaseHelper;
    }

    /**
     * Called if java-entities from both DB and server was detected
     *
     * @param dbEntity     existing java-entity stored in DB
     * @param serverEntity updated/new java-entity received from server
     */
    public void merge(T dbEntity, T serverEntity) throws SQLException {
        // The default merge writes serverEntity whether or not it differs; dbEntity is not read.
        updateCode();
        getDao().update(serverEntity);
    }

    /**
     * Called if java-entities from DB only was detected
     */
    public void processDbOnly(List<T> dbEntityList) throws SQLException {
    }

    /**
     * Called if java-entities from server only was detected
     */
    public void processServerOnly(List<T> serverEntityList) throws SQLException {
        // An empty list leaves the update code untouched.
        if (serverEntityList.isEmpty()) return;
        updateCode();
        getDao().createOrUpdateAll(serverEntityList);
    }

    /**
     * Use for addition some code beyond default one.
     */
    protected void updateCode() {
        // OR keeps bits set by earlier calls; for example, 1 | 4 gives 5.
        updateCode |= getUpdateMask();
    }

    /**
     * Should return the mask that was determined by event row.
     *
     * @return event mask
     */
    protected abstract int getUpdateMask();
}
