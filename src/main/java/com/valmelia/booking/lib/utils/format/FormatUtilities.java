package com.valmelia.booking.lib.utils.format;

import android.content.Context;
import android.text.format.DateFormat;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.PluralIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingExtraValue;
import com.valmelia.booking.lib.model.BookingStatus;
import com.valmelia.booking.lib.model.CreditCardType;
import com.valmelia.booking.lib.model.PaymentType;
import com.valmelia.booking.lib.model.PriceVisibleType;
import com.valmelia.booking.lib.model.Voucher;

import org.apache.commons.lang3.StringUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Texts, dates, prices and other values as the screens show them. Strings come from the app's
 * resources; dates are shown in the configured time zone. Get the instance from
 * {@link FormatUtilitiesFactory}.
 */
public class FormatUtilities {

    /**
     * The date text the web service reads and writes.
     */
    private static final String SERVER_DATE_FORMAT = "dd/MM/yyyy HH:mm";

    private static final String DATE_PATTERN = "d MMM yyyy";

    private static final String WEEKDAY_PATTERN = "EEE, ";

    private static final String REQUIRED_MARK = " *";

    private static final String ESTIMATED_MARK = " *";

    private final Context context;

    FormatUtilities(Context context) {
        this.context = context;
    }

    private static Context appContext() {
        return FormatUtilitiesFactory.getInstance().current().context;
    }

    // region strings

    public static String getString(int resId) {
        return appContext().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return appContext().getString(resId, args);
    }

    public static String formatString(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String format(int resId, Object... args) {
        return getString(resId, args);
    }

    public static String resolveString(int resId) {
        return getString(resId);
    }

    public static String getQuantityString(int pluralsId, int quantity, Object... args) {
        return appContext().getResources().getQuantityString(pluralsId, quantity, args);
    }

    public String getText(int resId) {
        return context.getString(resId);
    }

    public String formatResource(int resId) {
        return context.getString(resId);
    }

    /**
     * Text from the server is shown as it came.
     */
    public String formatText(String text) {
        return text;
    }

    public String formatMessage(String message) {
        return message;
    }

    /**
     * The name with the required mark after it.
     */
    public static String markRequired(String name, boolean html) {
        return html ? name + "<sup>" + REQUIRED_MARK.trim() + "</sup>" : name + REQUIRED_MARK;
    }

    // endregion

    // region dates

    private static TimeZone timeZone() {
        AppConfig config = AppConfig.getInstance();
        return config != null ? config.getTimeZone() : TimeZone.getDefault();
    }

    private String timePattern() {
        return DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a";
    }

    private String formatPattern(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(timeZone());
        return format.format(date);
    }

    /**
     * The date, or now when there is none.
     */
    public static Date toDate(Date date) {
        return date != null ? date : new Date();
    }

    public String formatDate(Date date) {
        return formatDate(date, false, false);
    }

    public String formatDate(Date date, boolean withTime) {
        return formatDate(date, withTime, false);
    }

    /**
     * For example "Wed, 16 Dec 2026 14:30" with both flags set.
     */
    public String formatDate(Date date, boolean withTime, boolean withWeekday) {
        if (date == null) {
            return null;
        }
        String pattern = (withWeekday ? WEEKDAY_PATTERN : "") + DATE_PATTERN + (withTime ? " " + timePattern() : "");
        return formatPattern(pattern, date);
    }

    public String formatDateTime(Date date) {
        return formatDate(date, true);
    }

    /**
     * With withDate false only the time of day is given.
     */
    public String formatDateTime(Date date, boolean withDate) {
        if (date == null) {
            return null;
        }
        return withDate ? formatDate(date, true) : formatPattern(timePattern(), date);
    }

    public String formatServerDate(Date date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US);
        format.setTimeZone(timeZone());
        return format.format(date);
    }

    /**
     * Reads a date in the web service's form. Null for null or text that does not parse.
     */
    public Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US);
        format.setTimeZone(timeZone());
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public String formatMinutes(int minutes) {
        return context.getResources().getQuantityString(PluralIds.minutes, minutes, minutes);
    }

    public String formatHours(int hours) {
        return String.format(Locale.getDefault(), "%d h", hours);
    }

    /**
     * The window in which the vehicle is due ("14:00 - 14:15"); the booking time when the booking
     * has no window.
     */
    public String formatPickupTime(Booking booking) {
        Date from = booking.getPickupFrom();
        Date to = booking.getPickupTo();
        if (from != null && to != null) {
            return formatPattern(timePattern(), from) + " - " + formatPattern(timePattern(), to);
        }
        return formatDateTime(booking.getBookingDate().toDate());
    }

    // endregion

    // region money

    private static Currency currency() {
        return Currency.getInstance(getString(StringIds.currency));
    }

    private static NumberFormat currencyFormat() {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        format.setCurrency(currency());
        return format;
    }

    private static NumberFormat plainFormat() {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        int digits = currency().getDefaultFractionDigits();
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        format.setGroupingUsed(false);
        return format;
    }

    public String formatCurrency(double amount) {
        return currencyFormat().format(amount);
    }

    public String formatCurrencyWithoutSymbol(double amount) {
        return plainFormat().format(amount);
    }

    /**
     * Reads an amount typed in the form formatCurrencyWithoutSymbol writes.
     */
    public static double getCurrencyFromString(String text) throws ParseException {
        return plainFormat().parse(text.trim()).doubleValue();
    }

    public String formatAmount(double amount) {
        return formatCurrency(amount);
    }

    public String formatPrice(double amount) {
        return formatCurrency(amount);
    }

    /**
     * The price to pay with the mark of an estimated price. A null visibility means the booking's
     * own.
     */
    public String formatPrice(Booking booking, PriceVisibleType visibleType) {
        PriceVisibleType type = visibleType != null ? visibleType : booking.getPriceVisibleType();
        return formatAmount(booking.getPriceWithPromo()) + formatPriceSuffix(type);
    }

    public String formatPriceSuffix(PriceVisibleType type) {
        return type == PriceVisibleType.ESTIMATED ? ESTIMATED_MARK : "";
    }

    /**
     * The loyalty amount of the booking, as a (signed) money amount.
     */
    public String formatLoyaltyAmount(Booking booking, BookingStatus status, double amount) {
        return formatAmount(amount);
    }

    /**
     * The discount: a percentage, or a money amount.
     */
    public static String formatVoucherValue(Voucher voucher) {
        double discount = voucher.getDiscount() != null ? voucher.getDiscount() : 0;
        if (voucher.isPercentage()) {
            NumberFormat percent = NumberFormat.getNumberInstance(Locale.getDefault());
            percent.setMaximumFractionDigits(2);
            return percent.format(discount) + "%";
        }
        return currencyFormat().format(discount);
    }

    public static String formatDiscount(Voucher voucher) {
        return formatVoucherValue(voucher);
    }

    /**
     * The promo code with its discount, e.g. "SPRING (10%)".
     */
    public static String formatVoucher(Voucher voucher) {
        return voucher.getPromoCode() + " (" + formatVoucherValue(voucher) + ")";
    }

    /**
     * The price of the booking with its voucher discount.
     */
    public String formatVoucher(Booking booking) {
        return formatPrice(booking, null) + " (" + formatVoucherValue(booking.getVoucher()) + ")";
    }

    public static String formatValidTo(Voucher voucher) {
        Date validTo = voucher.getValidTo();
        return validTo != null ? FormatUtilitiesFactory.getInstance().current().formatDate(validTo) : "";
    }

    // endregion

    // region other values

    /**
     * A readable form of the status, e.g. "On route".
     */
    public String formatStatus(BookingStatus status) {
        if (status == null) {
            return "";
        }
        if (status == BookingStatus.COA) {
            return status.name();
        }
        return StringUtils.capitalize(status.name().toLowerCase(Locale.ENGLISH).replace('_', ' '));
    }

    /**
     * The method of payment as analytics report it.
     */
    public String formatPaymentMethod(PaymentType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case CASH:
                return "Cash";
            case CREDIT:
                return "Credit Card";
            case ACCOUNT_TYPE:
                return "Account";
            case PAYPAL:
                return "PayPal";
            default:
                return "Web";
        }
    }

    public String formatMethodOfPayment(PaymentType type) {
        return formatPaymentMethod(type);
    }

    public static String getCardTypeName(CreditCardType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case VISA_DELTA:
                return "Visa";
            case MASTERCARD:
                return "Mastercard";
            case AMEX:
                return "American Express";
            default:
                return "Unknown";
        }
    }

    public static String formatCardType(CreditCardType type) {
        return getCardTypeName(type);
    }

    /**
     * The number in international form; text that is not a phone number comes back as it is.
     */
    public String formatPhone(String phone) {
        if (StringUtils.isBlank(phone)) {
            return phone;
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            return util.format(util.parse(phone, Locale.getDefault().getCountry()), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
            return phone;
        }
    }

    /**
     * The extras one per line, each with its count.
     */
    public String formatExtras(List<BookingExtraValue> extras) {
        List<String> lines = new ArrayList<>();
        for (BookingExtraValue extra : extras) {
            lines.add(extra.toString());
        }
        return StringUtils.join(lines, "\n");
    }

    // endregion
}
