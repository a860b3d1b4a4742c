/*
 * Maps each entity class to a fresh merger of its own kind through a chain of identity checks on
 * the class object. MergeProcessor asks for one on each merge call. AccountDataMerger and
 * ProfileInfoMerger reach it again through the processor for their parts. A class outside the
 * chain throws instead of getting a default merger.
 */
package com.valmelia.booking.lib.services.merge;

import com.valmelia.booking.lib.model.AccountData;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingExtra;
import com.valmelia.booking.lib.model.BookingProperty;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.CreditCard;
import com.valmelia.booking.lib.model.LoyaltyCard;
import com.valmelia.booking.lib.model.ProfileInfo;
import com.valmelia.booking.lib.model.RatingQuestionType;
import com.valmelia.booking.lib.model.ReferenceType;
import com.valmelia.booking.lib.model.SpecialAddress;

/**
 * Gives a new merger for an entity class. Mergers keep state (their update code), so each merge
 * gets its own.
 */
public class MergerFactory {

    /**
     * One shared instance with no state of its own; all state lives in the mergers it creates.
     */
    private static final MergerFactory INSTANCE = new MergerFactory();

    public static MergerFactory getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> AbstractMerger<T> createMerger(Class<T> clazz) {
        AbstractMerger<?> merger;
        // The test is by class identity, so a subclass of a listed entity gets no merger and
        // reaches the exception.
        if (clazz == AccountData.class) {
            merger = new AccountDataMerger();
        } else if (clazz == Booking.class) {
            merger = new BookingMerger();
        } else if (clazz == SpecialAddress.class) {
            merger = new AddressMerger();
        } else if (clazz == BookingService.class) {
            merger = new BookingServiceMerger();
        } else if (clazz == ReferenceType.class) {
            merger = new ReferenceTypeMerger();
        } else if (clazz == BookingProperty.class) {
            merger = new BookingPropertyMerger();
        } else if (clazz == RatingQuestionType.class) {
            merger = new RatingQuestionTypeMerger();
        } else if (clazz == BookingExtra.class) {
            merger = new BookingExtraMerger();
        } else if (clazz == ProfileInfo.class) {
            merger = new ProfileInfoMerger();
        } else if (clazz == CreditCard.class) {
            merger = new CreditCardMerger();
        } else if (clazz == LoyaltyCard.class) {
            merger = new LoyaltyCardMerger();
        } else {
            throw new IllegalArgumentException("No merger for " + clazz.getName());
        }
        // The cast is unchecked: it holds only while each branch pairs the tested class with the
        // merger for that same class.
        return (AbstractMerger<T>) merger;
    }
}
