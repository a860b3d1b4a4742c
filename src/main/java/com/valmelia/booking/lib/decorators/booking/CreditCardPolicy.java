/*
 * Blocks booking creation by throwing a ValidationException with code 1032 when the booking
 * properties require a credit card and the card manager returns no cards. getOrder reports 20 as
 * this policy's order value.
 */
package com.valmelia.booking.lib.decorators.booking;

import com.google.inject.Inject;
import com.valmelia.booking.lib.exception.ExceptionBuilder;
import com.valmelia.booking.lib.exception.ValidationException;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.CreditCardManager;
import com.valmelia.booking.lib.services.LoginManager;

import org.apache.commons.collections4.CollectionUtils;

public class CreditCardPolicy implements BookingPolicy {

    @Inject
    protected BookingPropertiesProvider propertiesProvider;

    @Inject
    private LoginManager loginManager;

    @Inject
    private CreditCardManager cardManager;

    public int getOrder() {
        return 20;
    }

    public void check() throws ValidationException {
        // CollectionUtils.isEmpty is true for both a null and an empty list, so either case fails
        // when a card is required. When no card is required, && short-circuits and getCreditCards
        // is not called.
        boolean isWrongCard = propertiesProvider.isCreditCardRequired() && CollectionUtils.isEmpty(cardManager.getCreditCards());
        if (isWrongCard) {
            ExceptionBuilder<ValidationException> builder = new ValidationException.ValidationErrorBuilder();
            builder.addCode(1032);
            throw builder.build();
        }
    }
}
