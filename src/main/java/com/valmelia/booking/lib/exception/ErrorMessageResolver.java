/*
 * Turns a BookingException into text for the user. A custom message on the exception takes
 * priority and is formatted through the FormatUtilities instance; otherwise a default text is
 * picked. Authentication exceptions get one fixed text and exceptions without codes get the
 * generic text. The rest are keyed by their first code, first through a switch of validation
 * codes, then through a second switch of network and server statuses, ending in the generic text.
 * resolve is the same as getErrorMessage.
 */
package com.valmelia.booking.lib.exception;

import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.utils.LogTags;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.format.FormatUtilities;
import com.valmelia.booking.lib.utils.format.FormatUtilitiesFactory;

public class ErrorMessageResolver {

    /**
     * Taken from the factory once in the constructor. It formats custom messages and reads the
     * three codes handled with getString; formatText uses the static FormatUtilities.formatString
     * instead.
     */
    private FormatUtilities textResolver;

    public ErrorMessageResolver() {
        textResolver = FormatUtilitiesFactory.getInstance().getFormatUtilities();
    }

    /**
     * Returns formatted text specified by id.
     *
     * @param id text id
     * @param args text arguments
     * @return formatted text
     */
    protected String formatText(int id, String... args) {
        return FormatUtilities.formatString(id, args);
    }

    public String getErrorMessage(BookingException exception) {
        // Unless LogTags.isEmpty reports the custom message empty, that message wins over any code
        // the exception carries.
        if (!LogTags.isEmpty(exception.getCustomErrorMessage())) {
            return textResolver.formatMessage(exception.getCustomErrorMessage());
        } else {
            return getDefaultErrorMessage(exception);
        }
    }

    /**
     * Same as getErrorMessage.
     */
    public String resolve(BookingException exception) {
        return getErrorMessage(exception);
    }

    protected String getDefaultErrorMessage(BookingException exception) {
        // Tested before the codes, so an AuthenticationException gets AUTHENTICATION_ERROR
        // whatever codes it holds.
        if (exception instanceof AuthenticationException) {
            return formatText(StringIds.AUTHENTICATION_ERROR);
        }
        if (CollectionUtils.isEmpty(exception.getCodes())) {
            return formatText(StringIds.GENERIC_ERROR);
        }
        // Only the first code decides the text: for codes [1032, 1001] the result is
        // CREDIT_CARD_ERROR and 1001 is ignored.
        int code = exception.getCodes().get(0);
        // Some codes share a text: 1014 and 1017 both give RETURN_TIME_ERROR, and 1013 and 1037
        // both give HOUR_ERROR. A code with no case here falls out to the second switch.
        switch (code) {
        case 1001:
            return formatText(StringIds.PICKUP_ERROR);

        case 1002:
            return formatText(StringIds.DROPOFF_ERROR);

        case 1003:
            return formatText(StringIds.TIME_ERROR);

        case 1004:
            return formatText(StringIds.PHONE_ERROR);

        case 1005:
            return formatText(StringIds.REQUEST_ERROR);

        case 1006:
            return formatText(StringIds.ROUTE_ERROR);

        case 1007:
            return formatText(StringIds.PAYMENT_ERROR);

        case 1008:
            return formatText(StringIds.SEAT_TYPE_ERROR);

        case 1009:
            return formatText(StringIds.NUM_DEGREES_ERROR);

        case 1010:
            return formatText(StringIds.BAGGAGE_ERROR);

        case 1011:
            return formatText(StringIds.PASSENGERS_ERROR);

        case 1012:
            return formatText(StringIds.DATE_ERROR);

        case 1013:
            return formatText(StringIds.HOUR_ERROR);

        case 1014:
            return formatText(StringIds.RETURN_TIME_ERROR);

        case 1015:
            return formatText(StringIds.RETURN_PICKUP_ERROR);

        case 1016:
            return formatText(StringIds.RETURN_DROPOFF_ERROR);

        case 1017:
            return formatText(StringIds.RETURN_TIME_ERROR);

        case 1018:
            return formatText(StringIds.SERVICE_ERROR);

        case 1019:
            return formatText(StringIds.PROMO_ERROR);

        case 1020:
            return formatText(StringIds.DOMAIN_EMAIL_ERROR);

        case 1021:
            return formatText(StringIds.EMAIL_ERROR);

        case 1029:
            // Codes 1029, 1024 and 1035 are read with textResolver.getString and no arguments, not
            // through formatText.
            return textResolver.getString(StringIds.PAYMENT_METHOD_ERROR);

        case 1030:
            return formatText(StringIds.ATOBI_ERROR);

        case 1027:
            return formatText(StringIds.USER_ERROR);

        case 1028:
            return formatText(StringIds.COST_CENTER_ALIAS_ERROR);

        case 1024:
            return textResolver.getString(StringIds.GROUP_ERROR);

        case 1025:
            return formatText(StringIds.SSO_ERROR);
        // No blank line separates this case from 1025, but 1025 returns, so it does not run into
        // 1032.
        case 1032:
            return formatText(StringIds.CREDIT_CARD_ERROR);

        case 1026:
            return formatText(StringIds.QR_ALIAS_ERROR);

        case 1035:
            return textResolver.getString(StringIds.SERVER_ERROR);

        case 1036:
            return formatText(StringIds.QR_CODE_ERROR);

        case 1037:
            return formatText(StringIds.HOUR_ERROR);

        case 1038:
            return formatText(StringIds.CODE_1038_ERROR);

        case 1042:
            return formatText(StringIds.MEMBER_EXISTS_ERROR);

        case 1043:
            return formatText(StringIds.CODE_1043_ERROR);

        case 1047:
            return formatText(StringIds.MISSED_VALIDATED_CARD_ERROR);

        case 1039:
            return formatText(StringIds.SECURE_CHECKOUT_ERROR);

        case 1048:
            return formatText(StringIds.ORDER_ID_ALIAS_ERROR);

        case 1034:
            return formatText(StringIds.COST_CENTER_ALLOWED_ERROR);

        case 1055:
            return formatText(StringIds.COST_CENTER_NOT_CONSIST_ERROR);

        case 1054:
            return formatText(StringIds.PHONE_ADDITIONAL_ALIAS_ERROR);

        case 1040:
            return formatText(StringIds.ATOBI_FLIGHT_ERROR);

        case 1044:
            return formatText(StringIds.ATOBI_SURCHARGE_ERROR);

        case 1045:
            return formatText(StringIds.ATOBI_NOT_ALLOWED_ERROR);

        case 1046:
            return formatText(StringIds.AIRLINE_PNR_ERROR);

        case 1058:
            return formatText(StringIds.MIN_CORPORATE_NOTE_ERROR);

        case 1033:
            return formatText(StringIds.MAX_CORPORATE_NOTE_ERROR);

        case 1057:
            return formatText(StringIds.CC_ALIAS_ERROR);

        case 1056:
            return formatText(StringIds.FB_ALLOWED_ERROR);

        case 1053:
            return formatText(StringIds.BOOKING_PROCESSING_ERROR);

        case 1059:
            return formatText(StringIds.BOOKING_FEE_NOT_ALLOWED_ERROR);
        }
        // Transport statuses are handled apart from the validation codes. 1031 and 503 share
        // NETWORK_ERROR, and 500 gives SERVER_ERROR, the same text as code 1035. A 503, for
        // example, matches no case above and lands here.
        switch (code) {
            case 1031:
            case CommunicationException.CONNECTION_ERROR:

                return formatText(StringIds.NETWORK_ERROR);

            case CommunicationException.INTERNAL_SERVER_ERROR:
                return textResolver.getString(StringIds.SERVER_ERROR);
        }
        // Any other code, such as 400 or 403, gets the generic text.
        return formatText(StringIds.GENERIC_ERROR);
    }
}
