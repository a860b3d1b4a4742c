/*
 * Applies server changes to stored special addresses and keeps the alias column of booking stops
 * in step with them. Deletions, additions and alias changes all go through
 * AddressCorrector.correctStops. The count of stops it touches is summed, and once that count is
 * positive, updateCode adds bit 4 to this merger's mask of 1. init must run before any of these
 * methods, because the DAOs come from dataBaseHelper.
 */
package com.valmelia.booking.lib.services.merge;

import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.SpecialAddress;
import com.valmelia.booking.lib.store.database.MagentaBaseDao;
import com.valmelia.booking.lib.utils.CollectionUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * Merges {@link SpecialAddress SpecialAddress} instances according to given criteria
 */
public class AddressMerger extends AbstractMerger<SpecialAddress> {

    /**
     * Summed across all calls on this merger and never reset in this class, so once it is
     * positive, every later updateCode also sets bit 4.
     */
    private int correctedStopsCount;
    private AddressCorrector corrector;

    protected AddressMerger() {
        super(SpecialAddress.class);
    }

    /**
     * Built lazily with the BookingStop DAO, so init must have set dataBaseHelper first.
     */
    private AddressCorrector getCorrector() throws SQLException {
        if (corrector == null) {
            corrector = new AddressCorrector((MagentaBaseDao<BookingStop, Long>) dataBaseHelper.getDao(BookingStop.class));
        }
        return corrector;
    }

    /**
     * @see AbstractMerger#processDbOnly(List)
     */
    @Override
    public void processDbOnly(List<SpecialAddress> dbEntityList) throws SQLException {
        if (dbEntityList.isEmpty()) return;
        for (SpecialAddress address : dbEntityList) {
            // The alias is cleared before correcting, so the stops matching this address and
            // account get a null alias.
            address.setAlias(null);
            correctedStopsCount += getCorrector().correctStops(address);
        }
        // Rows are deleted only after their stops have been corrected, because correctStops reads
        // from each address object rather than from the table.
        getDao().delete(dbEntityList);
        // Reached only for a non-empty list, like processServerOnly.
        updateCode();
    }

    /**
     * @see AbstractMerger#processServerOnly(List)
     */
    @Override
    public void processServerOnly(List<SpecialAddress> serverEntityList) throws SQLException {
        if (serverEntityList.isEmpty()) return;
        for (SpecialAddress serverAddress : serverEntityList) {
            // The address is written before its stops are updated to carry the server alias.
            getDao().createOrUpdate(serverAddress);
            correctedStopsCount += getCorrector().correctStops(serverAddress);
        }
        updateCode();
    }

    /**
     * @see AbstractMerger#updateCode()
     */
    @Override
    protected void updateCode() {
        super.updateCode();
        if (correctedStopsCount > 0) {
            // For example, mask 1 with 3 corrected stops gives updateCode 1 | 4 = 5.
            updateCode |= 4;
        }
    }

    /**
     * @see AbstractMerger#merge(Object, Object)
     */
    @Override
    public void merge(SpecialAddress dbEntity, SpecialAddress serverEntity) throws SQLException {
        // Equal entities cause no write and no update code.
        if (!CollectionUtils.areEqual(serverEntity, dbEntity)) {
            // Stops are rewritten only when the alias differs; other changes only update the
            // address row.
            if (!CollectionUtils.areEqual(serverEntity.getAddressRef().getAlias(), dbEntity.getAddressRef().getAlias())) {
                correctedStopsCount += getCorrector().correctStops(serverEntity);
            }
            getDao().update(serverEntity);
            updateCode();
        }
    }

    /**
     * @see AbstractMerger#getUpdateMask()
     */
    @Override
    protected int getUpdateMask() {
        return 1;
    }

}
