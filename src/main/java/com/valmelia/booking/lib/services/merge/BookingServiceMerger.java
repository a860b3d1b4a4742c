/*
 * Keeps stored booking services in step with the server through the processor's three calls.
 * Paired services go through merge, which marks them active before the inherited update. Stored
 * services left unpaired are marked inactive and updated one by one. New services are written by
 * one DAO call.
 */
package com.valmelia.booking.lib.services.merge;

import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.store.database.BookingServiceDao;

import java.sql.SQLException;
import java.util.List;

/**
 * {@link BookingService} merger: the services the server sends are the active ones; stored
 * services it no longer sends are kept but marked inactive.
 */
public class BookingServiceMerger extends AbstractMerger<BookingService> {

    protected BookingServiceMerger() {
        super(BookingService.class);
    }

    @Override
    public void merge(BookingService dbEntity, BookingService serverEntity) throws SQLException {
        // Set before the inherited merge, so a stored inactive service is active again once the
        // server sends it; AccountDataMerger pairs against all stored services for this reason.
        serverEntity.setActive(true);
        super.merge(dbEntity, serverEntity);
    }

    @Override
    public void processDbOnly(List<BookingService> dbEntityList) throws SQLException {
        // Returning early skips updateCode(), so an empty list adds no bit.
        if (dbEntityList.isEmpty()) return;
        for (BookingService service : dbEntityList) {
            service.setActive(false);
            getDao().update(service);
        }
        updateCode();
    }

    @Override
    public void processServerOnly(List<BookingService> serverEntityList) throws SQLException {
        if (serverEntityList.isEmpty()) return;
        ((BookingServiceDao) getDao()).createOrUpdateActiveServices(serverEntityList);
        updateCode();
    }

    @Override
    protected int getUpdateMask() {
        return 2;
    }
}
