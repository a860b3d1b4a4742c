package com.valmelia.booking.lib.services.merge;

import com.valmelia.booking.lib.model.AccountData;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingExtra;
import com.valmelia.booking.lib.model.BookingProperty;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.Entity;
import com.valmelia.booking.lib.model.ProfileInfo;
import com.valmelia.booking.lib.model.RatingQuestionType;
import com.valmelia.booking.lib.model.ReferenceType;
import com.valmelia.booking.lib.model.SpecialAddress;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * Merges an {@link AccountData} snapshot part by part, each part through the processor with its
 * own merger. A part the server did not send (null) is left as stored.
 */
public class AccountDataMerger extends AbstractMerger<AccountData> {

    protected AccountDataMerger() {
        super(AccountData.class);
    }

    private <E extends Entity> void mergePart(Class<E> clazz, List<E> dbEntities, List<E> serverEntities) throws SQLException {
        if (serverEntities == null) {
            return;
        }
        List<E> stored = dbEntities != null ? dbEntities : Collections.<E>emptyList();
        updateCode |= processor.merge(clazz, stored, serverEntities);
    }

    /**
     * Addresses go first, so the booking merge corrects stop aliases against the new ones.
     */
    @Override
    public void merge(AccountData dbEntity, AccountData serverEntity) throws SQLException {
        mergePart(SpecialAddress.class, dbEntity.getAddresses(), serverEntity.getAddresses());
        mergePart(SpecialAddress.class, dbEntity.getSpecialAddresses(), serverEntity.getSpecialAddresses());
        mergePart(SpecialAddress.class, dbEntity.getAccountAddresses(), serverEntity.getAccountAddresses());
        mergePart(BookingService.class, dbEntity.getAllServices(), serverEntity.getNonEmptyServices());
        mergePart(ReferenceType.class, dbEntity.getReferenceTypes(), serverEntity.getReferenceTypes());
        mergePart(BookingProperty.class, dbEntity.getBookingSettings(), serverEntity.getBookingSettings());
        mergePart(RatingQuestionType.class, dbEntity.getJobRatingQuestions(), serverEntity.getJobRatingQuestions());
        mergePart(BookingExtra.class, dbEntity.getJobExtras(), serverEntity.getJobExtras());
        if (serverEntity.getProfile() != null) {
            mergePart(ProfileInfo.class, Collections.<ProfileInfo>emptyList(), Collections.singletonList(serverEntity.getProfile()));
        }
        mergePart(Booking.class, dbEntity.getBookings(), serverEntity.getBookings());
    }

    /**
     * A snapshot missing on the server side (the user changed during the request) removes
     * nothing.
     */
    @Override
    public void processDbOnly(List<AccountData> dbEntityList) throws SQLException {
    }

    /**
     * Without a stored snapshot every part is merged against nothing.
     */
    @Override
    public void processServerOnly(List<AccountData> serverEntityList) throws SQLException {
        for (AccountData serverEntity : serverEntityList) {
            merge(new AccountData(), serverEntity);
        }
    }

    /**
     * The bits come from the merged parts.
     */
    @Override
    protected int getUpdateMask() {
        return 0;
    }
}
