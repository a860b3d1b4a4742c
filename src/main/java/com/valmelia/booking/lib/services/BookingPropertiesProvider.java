/*
 * Reads and writes booking settings, most of them held as string rows keyed by name in a local
 * database table, and turns them into typed values with fallbacks. Every database-backed getter
 * goes through getProperty, which queries the lazily created DAO by property_key and takes the
 * first row. Missing rows, parse failures and SQL errors all end in the caller's default. A few
 * flags come instead from bundled resources or from RemoteConfig, and the per-profile default
 * payment type lives in SharedPreferences, with the database value as its fallback.
 */
package com.valmelia.booking.lib.services;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.inject.Inject;
import com.valmelia.booking.ids.BoolIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.BookerConnectSettingType;
import com.valmelia.booking.lib.model.BookingProperty;
import com.valmelia.booking.lib.model.FeeSettings;
import com.valmelia.booking.lib.model.PaymentType;
import com.valmelia.booking.lib.model.PriceVisibleType;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.store.database.MagentaBaseDao;
import com.valmelia.booking.lib.store.database.MagentaBaseDao.SelectHelper;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.utils.LogTags;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.EnumValues;
import com.valmelia.booking.lib.utils.json.GsonProvider;
import com.valmelia.booking.lib.utils.format.FormatUtilities;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;

/**
 * @description the booking properties provider
 */
public class BookingPropertiesProvider {

    /**
     * Public keys are also read by other classes; CreditCardBusinessLogic, for example, passes
     * CHECK_POSTCODE_FOR_CREDIT_CARD to getBooleanProperty.
     */
    public static final String ACCOUNT_CC_PREPAYMENT_ENABLED = "accountCCPrePaymentEnabled";
    public static final String INDIVIDUAL_CC_PREPAYMENT_ENABLED = "individualCCPrePaymentEnabled";
    public static final String ALLOW_DRIVER_PHOTO = "allowDriverPhotoOnBookingApp";
    public static final String SHOW_ADDITIONAL_CHARGE_WARNING = "showAdditionalChargeWarning";
    public static final String FLIGHT_CHECK_ENABLED = "flightCheckEnabled";
    public static final String DRIVER_RATING_ENABLED = "jobRatingEnabled";
    public static final String DRIVER_RATING_MANDATORY = "jobRatingQuestionsMandatory";
    public static final String IS_CREDIT_CARD_REQUIRED = "isCreditCardRequired";
    public static final String SET_ASAP_AS_DEFAULT = "setAsapAsDefault";
    public static final String GOOGLE_PLACES_SEARCH_ON_FRONTEND_ENABLED = "googlePlacesSearchOnFrontEnd";
    public static final String CHECK_POSTCODE_FOR_CREDIT_CARD = "checkPostcodeForCreditCard";
    public static final String CHECK_BILLING_ADDRESS_FOR_CREDIT_CARD = "checkBillingAddressForCreditCard";
    public static final String DEFAULT_SERVICE = "defaultService";

    private static final String DEFAULT_PAYMENT_TYPE_PROPERTY = "defaultMOP";
    private static final String PAYPAL_CLIENT_ID_PROPERTY = "payPalClientId";
    private static final String PHONE_REGEXP_PROPERTY = "phoneRegexp";
    private static final String PHONE_ERROR_MESSAGE_PROPERTY = "phoneErrorMessage";
    /**
     * Holds the same key text as CHECK_POSTCODE_FOR_CREDIT_CARD, so both read one row, but
     * isEnabledCheckAvs falls back to true while isPostcodeForCCEnabled falls back to false when
     * that row is missing.
     */
    private static final String ENABLED_AVS = "checkPostcodeForCreditCard";
    private static final String ENABLED_3DS = "enabled3DS";
    private static final String CASH_RECEIPT_EMAIL_SEND_ENABLED = "cashReceiptEmailSendEnabled";
    private static final String INVOICE_RECEIPT_EMAIL_SEND_ENABLED = "invoiceReceiptEmailSendEnabled";
    private static final String MINUTES_WARNING_BEFORE_PU = "suggestedDriverBeforePuWarning";
    private static final String MINUTES_WARNING_AFTER_PU = "suggestedDriverAfterPuWarning";
    private static final String MINUTES_DURATION_BEFORE_PU = "showSuggestedDriverBeforePuDurationMin";
    private static final String VEHICLE_INFO_INTERVAL = "vehicleInfoIntervalForPUInSec";
    private static final String SUGGESTED_REQUEST_PERIOD = "suggestedDriverRequestPeriodSec";
    private static final String COMPANY_PHONE = "companyPhone";
    private static final String DRIVER_CONNECT_PHONE = "driverConnectPhone";
    private static final String DRIVER_CONNECT_STATUS = "driverConnectStatus";
    private static final String AVAILABLE_PAYMENT_TYPES = "availableMops";
    private static final String DRIVER_LATE_THRESHOLD = "suggestedDriverLateWarningThreshold";
    private static final String GRATUITIES_SETTINGS = "gratuitiesSettings";
    private static final String SHOW_HOLD_OFF_TIME_PROPERTY = "showHoldOffTime";
    private static final String CANCEL_AVAILABILITY_TIME = "minutesForCancelling";
    private static final String SHOW_MEET_WILL_CALL_PROPERTY = "showMeetWillCall";
    private static final String DEFAULT_HOLD_OFF_TIME = "defaultHoldOffTimeMinutes";
    private static final String MAX_HOLD_OFF_TIME = "maxHoldOffTime";
    private static final String PROMO_IS_DISPLAYED = "vouchersFunctionDisplayed";
    private static final String DISPLAY_ROUTE = "displayRoute";
    private static final String PAYMENT_CONSUMER_REFERENCE = "paymentConsumerReference";
    private static final String PAYMENT_ID = "paymentjudoId";
    private static final String PAYMENT_SECRET = "paymentsecret";
    private static final String PAYMENT_TOKEN = "paymenttoken";
    private static final String REGISTRATION_ID = "registrationjudoId";
    private static final String REGISTRATION_SECRET = "registrationsecret";
    private static final String TOKEN_REGISTRATION = "registrationtoken";
    private static final String PASSPORT_ID_ENABLED = "passportIdEnabled";
    private static final String COUNT_FOR_BOOKING_REQUEST = "countForBookingRequest";

    /**
     * Legacy keys that getPaymentId, getPaymentSecret and getPaymentToken read before the
     * payment-prefixed ones.
     */
    private static final String OLD_PAYMENT_ID = "3DSjudoId";
    private static final String OLD_PAYMENT_SECRET = "3DSsecret";
    private static final String OLD_PAYMENT_TOKEN = "3DStoken";
    private static final String PREFIX_OLD_REGISTRATION = "3DS";
    private static final String PREFIX_PAYMENT = "payment";
    private static final String PREFIX_REGISTRATION = "registration";

    
    private static final String TAG = LogTags.getTag(BookingPropertiesProvider.class);

    /**
     * Used only by getDao to obtain the DAO for BookingProperty rows.
     */
    private BookingDatabaseHelper dataBaseHelper;
    private SharedPreferences sharedPreferences;
    private RemoteConfig remoteConfig;
    private Resources resources;

    /**
     * Cached by getDao after the first lookup; stays null until a property is first read or
     * written.
     */
    private MagentaBaseDao<BookingProperty, Long> propertiesDao;
    private GsonProvider jsonSerializer;

    @Inject
    public BookingPropertiesProvider(BookingDatabaseHelper dataBaseHelper, 
                                     SharedPreferences sharedPreferences,
                                     RemoteConfig remoteConfig,
                                     Resources resources) {
        this.dataBaseHelper = dataBaseHelper;
        this.sharedPreferences = sharedPreferences;
        this.remoteConfig = remoteConfig;
        this.resources = resources;
        // Created here rather than injected; only setSerializableProperty uses it, to turn objects
        // into JSON text.
        jsonSerializer = new GsonProvider();
    }

    /**
     * Fetches the DAO once and reuses it; an SQLException from the helper propagates to
     * getProperty and setProperty, which log it.
     */
    private MagentaBaseDao<BookingProperty, Long> getDao() throws SQLException {
        if (propertiesDao == null) {
            propertiesDao = dataBaseHelper.getDao(BookingProperty.class);
        }
        return propertiesDao;
    }

    /**
     * A missing row yields null, and Integer.parseInt rejects null with NumberFormatException, so
     * absent, non-numeric and out-of-range values all return defaultValue: "abc" or "2147483648"
     * both give the default.
     */
    private int getIntProperty(String name, int defaultValue) {
        try {
            return Integer.parseInt(getProperty(name, null));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Same fallback rules as getIntProperty for long values; the int default is widened, so
     * getDefaultService gets -1L when nothing usable is stored.
     */
    private long getLongProperty(String name, int defaultValue) {
        try {
            return Long.parseLong(getProperty(name, null));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * If several rows share a key, the first row the query returns wins. An SQL failure is logged
     * as a warning and also returns the default, so callers cannot tell a failure from a missing
     * row.
     */
    private String getProperty(String name, String defaultValue) {
        try {
            SelectHelper<BookingProperty> selectHelper = getDao().createSelectHelper();
            selectHelper.where("property_key", name);
            List<BookingProperty> list = selectHelper.query();
            if(CollectionUtils.isEmpty(list)) {
                return defaultValue;
            } else {
                return list.get(0).getValue();
            }
        } catch (SQLException e) {
            ApplicationLog.logWarningWithThrowable(TAG, "sql error", e);
        }
        return defaultValue;
    }

    /**
     * Throws NumberFormatException on non-numeric text, including the empty string; both callers
     * catch it.
     */
    private PaymentType lookupPaymentType(String value) {
        return PaymentType.lookup(Integer.parseInt(value));
    }

    /**
     * Acts as an upsert: the first existing row with the key is updated in place, otherwise a new
     * row is created carrying the key and the DAO's current account id. Failures are logged, not
     * thrown, so callers get no signal that the write was lost.
     */
    private void setProperty(String name, String value) {
        try {
            SelectHelper<BookingProperty> selectHelper = getDao().createSelectHelper();
            selectHelper.where("property_key", name);
            List<BookingProperty> properties = selectHelper.query();
            BookingProperty property = CollectionUtils.getFirst(properties);
            if(property == null) {
                property = new BookingProperty();
                property.setKey(name);
                property.setAccountId(getDao().getCurrentAccountId());
            }
            property.setValue(value);
            getDao().createOrUpdate(property);
        } catch (SQLException e) {
            ApplicationLog.logThrowable(TAG, e);
        }
    }

    /**
     * A null value is skipped, so any JSON stored earlier under the key stays as it was.
     */
    private void setSerializableProperty(String key, Object value) {
        if (value != null) {
            setProperty(key, jsonSerializer.toJson(value));
        }
    }


    /**
     * These four getters share getIntProperty's fallback rules; their defaults are 120, 20, 5 and
     * 5 when the row is missing or not a whole number.
     */
    public int afterPUWarningTime() {
        return getIntProperty(MINUTES_WARNING_AFTER_PU, 120);
    }

    public int beforePURequestDuration() {
        return getIntProperty(MINUTES_DURATION_BEFORE_PU, 20);
    }

    public int beforePUWarningTime() {
        return getIntProperty(MINUTES_WARNING_BEFORE_PU, 5);
    }

    public int driverLateThreshold() {
        return getIntProperty(DRIVER_LATE_THRESHOLD, 5);
    }

    /**
     * Parses a stored list such as "[1,3]": the brackets are stripped to "1,3", it is split to "1"
     * and "3", and each code is looked up. A stored "[1, 3]" gives " 3", which parseInt rejects,
     * so the loop stops and only the types found before it are kept. A missing row gives "", which
     * splits into one empty item and so returns an empty list.
     */
    public List<PaymentType> getAvailablePayments() {
        List<PaymentType> availablePayments = new ArrayList<PaymentType>();
        try {
            String result = getProperty(AVAILABLE_PAYMENT_TYPES, "");
            result = result.replaceAll("[\\[\\]]", "");
            String[] split = result.split(",");
            for (String item : split) {
                PaymentType paymentType = lookupPaymentType(item);
                // A PayPal entry passes this test only when a PayPal client id is stored, and each
                // PayPal item costs another database query.
                if (paymentType != null && ((paymentType != PaymentType.PAYPAL) || (!LogTags.isEmpty(getPaypalClientId())))) {
                    availablePayments.add(paymentType);
                }
            }
        } catch (NumberFormatException e) {
        	ApplicationLog.logErrorWithThrowable(TAG, "Can't parse available payment types", e);
        }
        // The result is cut down to ACCOUNT_TYPE, CREDIT and CASH, keeping the stored order;
        // duplicates in the stored list stay duplicated.
        availablePayments.retainAll(CollectionsKt.listOf(new PaymentType[]{PaymentType.ACCOUNT_TYPE, PaymentType.CREDIT, PaymentType.CASH}));
        return availablePayments;
    }

    /**
     * The default round-trips through text. Only "true", in any letter case, parses as true, so a
     * stored "1" or "yes" reads as false even where the default is true.
     */
    public boolean getBooleanProperty(String name, boolean defaultValue) {
        String s = getProperty(name, String.valueOf(defaultValue));
        return Boolean.parseBoolean(s);
    }

    public int getCancelAvailableMinutes() {
        return getIntProperty(CANCEL_AVAILABILITY_TIME, 720);
    }

    public String getCompanyPhone() {
        // The default-phone string resource is used only when the row is missing or the query
        // fails; a stored empty string is returned as is.
        return getProperty(COMPANY_PHONE, FormatUtilities.getString(StringIds.defaultPhone));
    }

    public int getCountForBookingRequest() {
        return getIntProperty(COUNT_FOR_BOOKING_REQUEST, 10);
    }

    public Double getCustomCarIconMinAngle() {
        return remoteConfig.getCustomCarIconMinAngle();
    }

    /**
     * A missing row gives "", which fails to parse, so the result is null and only a debug line is
     * logged.
     */
    public PaymentType getCustomerAccountDefaultPaymentType() {
        PaymentType defaultPayment = null;
        try {
            String property = getProperty(DEFAULT_PAYMENT_TYPE_PROPERTY, "");
            defaultPayment = lookupPaymentType(property);
        } catch (NumberFormatException e) {
            ApplicationLog.logDebugWithThrowable(TAG, "failed to lookup", e);
        }
        return defaultPayment;
    }

    public int getDefaultHoldOffTime() {
        return getIntProperty(DEFAULT_HOLD_OFF_TIME, 0);
    }

    /**
     * The per-profile choice is read from SharedPreferences, with -1 when nothing was saved. When
     * the lookup gives null, this falls back to the database default, which can itself be null.
     */
    public PaymentType getDefaultPaymentType(Profile profile) {
        PaymentType paymentType = PaymentType.lookup(sharedPreferences.getInt(profile.getDefaultMopKey(), -1));
        if (paymentType != null) {
            return paymentType;
        }
        return getCustomerAccountDefaultPaymentType();
    }

    public long getDefaultService() {
        return getLongProperty(DEFAULT_SERVICE, -1);
    }

    public String getDriverConnectPhone() {
        return getProperty(DRIVER_CONNECT_PHONE, FormatUtilities.getString(StringIds.defaultPhone));
    }

    /**
     * Unknown stored text is resolved with OPERATOR as the fallback, so both a missing row and an
     * unrecognised value end in OPERATOR.
     */
    public BookerConnectSettingType getDriverConnectStatus() {
        String property = getProperty(DRIVER_CONNECT_STATUS,
                BookerConnectSettingType.OPERATOR.getValue());
        return EnumValues.lookup(BookerConnectSettingType.class, property, BookerConnectSettingType.OPERATOR);
    }

    /**
     * Treats the remote value as seconds and returns milliseconds: 30 becomes 30000.
     */
    public long getFollowUserDuration() {
        return TimeUnit.SECONDS.toMillis(remoteConfig.getFollowUserDuration().longValue());
    }

    public String getInvalidPhoneMsg(String defValue) {
        return getProperty(PHONE_ERROR_MESSAGE_PROPERTY, defValue);
    }

    public int getMaxHoldOffTime() {
        return getIntProperty(MAX_HOLD_OFF_TIME, 180);
    }

    public String getPaymentConsumerReference() {
        return getProperty(PAYMENT_CONSUMER_REFERENCE, "");
    }

    // Legacy "3DS"-prefixed values take precedence over the "payment"-prefixed ones.
    public String getPaymentId() {
        // An empty legacy value counts as absent and costs a second query; getPaymentSecret and
        // getPaymentToken follow the same rule.
        String paymentId = getProperty(OLD_PAYMENT_ID, "");
        return paymentId.isEmpty() ? getProperty(PAYMENT_ID, "") : paymentId;
    }

    public String getPaymentSecret() {
        String paymentSecret = getProperty(OLD_PAYMENT_SECRET, "");
        return paymentSecret.isEmpty() ? getProperty(PAYMENT_SECRET, "") : paymentSecret;
    }

    public String getPaymentToken() {
        String paymentToken = getProperty(OLD_PAYMENT_TOKEN, "");
        return paymentToken.isEmpty() ? getProperty(PAYMENT_TOKEN, "") : paymentToken;
    }

    public String getPaypalClientId() {
        return getProperty(PAYPAL_CLIENT_ID_PROPERTY, "");
    }

    public String getPhoneRegExp(String defRegExp) {
        return getProperty(PHONE_REGEXP_PROPERTY, defRegExp);
    }

    /**
     * The key is written inline here; a missing or non-numeric value looks up code 0.
     */
    public PriceVisibleType getPriceVisibleType() {
        return PriceVisibleType.lookup(getIntProperty("priceVisibilityMode", 0));
    }

    /**
     * The registration values have no legacy fallback, unlike the payment ones.
     */
    public String getRegisterId() {
        return getProperty(REGISTRATION_ID, "");
    }

    public String getRegisterSecret() {
        return getProperty(REGISTRATION_SECRET, "");
    }

    public String getRegisterToken() {
        return getProperty(TOKEN_REGISTRATION, "");
    }

    /**
     * Remote seconds converted to milliseconds, as in getFollowUserDuration.
     */
    public long getRequestCoordinatesMinDelay() {
        return TimeUnit.SECONDS.toMillis(remoteConfig.getRequestCoordinatesMinDelay().longValue());
    }

    public Double getRequestCoordinatesMinDistance() {
        return remoteConfig.getRequestCoordinatesMinDistance();
    }

    /**
     * The remote number is truncated to an int by intValue.
     */
    public int getResendCodeDelay() {
        return remoteConfig.getResendCodeDelay().intValue();
    }

    public int getSuggestedRequestPeriod() {
        return getIntProperty(SUGGESTED_REQUEST_PERIOD, 30);
    }

    /**
     * Returned as stored, with no conversion to milliseconds, unlike the RemoteConfig delays; the
     * default is 15.
     */
    public long getVehicleInfoInterval() {
        return getLongProperty(VEHICLE_INFO_INTERVAL, 15);
    }

    public boolean is3dSecureEnabled() {
        return getBooleanProperty(ENABLED_3DS, false);
    }

    public boolean isAccountCCPrePaymentEnabled() {
        return getBooleanProperty(ACCOUNT_CC_PREPAYMENT_ENABLED, false);
    }

    public boolean isAdditionalChargeWarningShown() {
        return getBooleanProperty(SHOW_ADDITIONAL_CHARGE_WARNING, false);
    }

    public boolean isBillingAddressForCCEnabled() {
        return getBooleanProperty(CHECK_BILLING_ADDRESS_FOR_CREDIT_CARD, false);
    }

    /**
     * Read from the app's bundled boolean resources rather than the database, so server-side
     * settings do not change it; the same holds for the other resources.getBoolean flags below.
     */
    public boolean isCallUsEnabled() {
        return resources.getBoolean(BoolIds.callUsEnabled);
    }

    public boolean isCashReceiptEmailSendEnabled() {
        return getBooleanProperty(CASH_RECEIPT_EMAIL_SEND_ENABLED, false);
    }

    public boolean isConfirmationLinkInPrivateResetEnabled() {
        return remoteConfig.isConfirmationLinkInPrivateResetEnabled();
    }

    public boolean isCreditCardRequired() {
        return getBooleanProperty(IS_CREDIT_CARD_REQUIRED, false);
    }

    public boolean isDisplayRoute() {
        return getBooleanProperty(DISPLAY_ROUTE, false);
    }

    public boolean isDriverPhotoAllowed() {
        return getBooleanProperty(ALLOW_DRIVER_PHOTO, false);
    }

    public boolean isDriverRatingEnabled() {
        return getBooleanProperty(DRIVER_RATING_ENABLED, false);
    }

    public boolean isDriverRatingMandatory() {
        return getBooleanProperty(DRIVER_RATING_MANDATORY, false);
    }

    public boolean isDriverSearchWorkflowEnabled() {
        return resources.getBoolean(BoolIds.driverSearchWorkflowEnabled);
    }

    /**
     * Defaults to true, unlike isPostcodeForCCEnabled, which reads the same key with a default of
     * false.
     */
    public boolean isEnabledCheckAvs() {
        return getBooleanProperty(ENABLED_AVS, true);
    }

    /**
     * Needs both the server flag and the bundled linkToFlight resource to be true.
     */
    public boolean isFlightCheckEnabled() {
        return getBooleanProperty(FLIGHT_CHECK_ENABLED, false) && isLinkToFlight();
    }

    public boolean isGoogleSearchEnabled() {
        return getBooleanProperty(GOOGLE_PLACES_SEARCH_ON_FRONTEND_ENABLED, false);
    }

    public boolean isHoldOffEnabled() {
        return getBooleanProperty(SHOW_HOLD_OFF_TIME_PROPERTY, false);
    }

    public boolean isIndividualCCPrePaymentEnabled() {
        return getBooleanProperty(INDIVIDUAL_CC_PREPAYMENT_ENABLED, false);
    }

    public boolean isInvoiceReceiptEmailSendEnabled() {
        return getBooleanProperty(INVOICE_RECEIPT_EMAIL_SEND_ENABLED, false);
    }

    public boolean isLinkToFlight() {
        return resources.getBoolean(BoolIds.linkToFlight);
    }

    public boolean isMeetWillCallEnabled() {
        return getBooleanProperty(SHOW_MEET_WILL_CALL_PROPERTY, false);
    }

    public boolean isPassportRequired() {
        return getBooleanProperty(PASSPORT_ID_ENABLED, false);
    }

    public boolean isPickupLaterEnabled() {
        return resources.getBoolean(BoolIds.pickupLaterEnabled);
    }

    public boolean isPostcodeForCCEnabled() {
        return getBooleanProperty(CHECK_POSTCODE_FOR_CREDIT_CARD, false);
    }

    public boolean isPromoDisplayed() {
        return getBooleanProperty(PROMO_IS_DISPLAYED, false);
    }

    public boolean isShowCancelledBookings() {
        return resources.getBoolean(BoolIds.showCancelledBookings);
    }

    public boolean isVerificationCodeEnabled() {
        return remoteConfig.isVerificationCodeEnabled();
    }

    public boolean readCodeFromSmsDuringRegistration() {
        return remoteConfig.readCodeFromSmsDuringRegistration();
    }

    public boolean requestEmailDuringRegistration() {
        return remoteConfig.requestEmailDuringRegistration();
    }

    public boolean requestPhoneDuringRegistration() {
        return remoteConfig.requestPhoneDuringRegistration();
    }

    /**
     * Saved under the profile-specific key that getDefaultPaymentType reads; apply updates the
     * in-memory preferences at once and writes to disk in the background. paymentType must not be
     * null, because its code is read.
     */
    public void setDefaultPaymentType(PaymentType paymentType, Profile profile) {
        sharedPreferences.edit().putInt(profile.getDefaultMopKey(), paymentType.code()).apply();
    }

    /**
     * Stored as JSON under the gratuities key; a null settings object leaves the stored value
     * unchanged.
     */
    public void setGratuitiesSettings(FeeSettings settings) {
        setSerializableProperty(GRATUITIES_SETTINGS, settings);
    }
}
