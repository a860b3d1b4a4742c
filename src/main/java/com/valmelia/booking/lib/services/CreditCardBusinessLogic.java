/*
 * Static checks on credit card input, plus prepayment decisions tied to payment type.
 * validateCreditCard runs each field check and collects every failing error code in one lazily
 * created ValidationException builder, throwing once at the end. The postcode and billing-address
 * checks, like the prepayment flags, depend on settings read from the statically injected
 * BookingPropertiesProvider.
 */
package com.valmelia.booking.lib.services;

import com.google.inject.Inject;
import com.valmelia.booking.lib.exception.ExceptionBuilder;
import com.valmelia.booking.lib.exception.ValidationException;
import com.valmelia.booking.lib.model.CreditCard;
import com.valmelia.booking.lib.model.CreditCardType;
import com.valmelia.booking.lib.model.PaymentType;
import com.valmelia.booking.lib.utils.LogTags;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class CreditCardBusinessLogic {
	
	/**
	 * Accepts digits only, 12 to 19 of them; possibleLengthsForType narrows this further for each
	 * card type.
	 */
	private static Pattern CC_NUMBER_REGEXP = Pattern.compile("^\\d{12,19}$");
	private static Pattern CC_CVV_REGEXP = Pattern.compile("^\\d{3,4}$");
	
	
	/**
	 * A static field is filled only through Guice static injection; it must be set before
	 * isAccountPrepayment, isCreditPrepayment or validateCreditCard run, since each of them
	 * dereferences it.
	 */
	@Inject
	private static BookingPropertiesProvider propertiesProvider;

	/**
	 * Compares only year and month, so a card stays valid through its whole expiry month: a date
	 * in the current month passes, and one in the previous month fails.
	 */
	public static boolean ccExpiryDateIsValid(Date date) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		int cardYear = calendar.get(Calendar.YEAR);
		int cardMonth = calendar.get(Calendar.MONTH);
		
		calendar.setTime(new Date());
		int nowYear = calendar.get(Calendar.YEAR);
		int nowMonth = calendar.get(Calendar.MONTH);
		
		if (cardYear >= nowYear) {
			return (cardYear == nowYear) ? cardMonth >= nowMonth : true;
		}
		
		return false;
	}
    
	public static boolean ccHolderNameIsValid(String cardHolderName) {
		return !LogTags.isEmpty(cardHolderName);
	}
	
	/**
	 * All three tests must pass: the digit pattern, the Luhn check and a length allowed for the
	 * detected type. Types outside AMEX, VISA_DELTA and MASTERCARD get an empty length list and
	 * always fail; a 16-digit MASTERCARD number can pass, while a 15-digit one cannot.
	 */
	public static boolean ccNumberIsValid(String number) {
		CreditCardType type = CreditCard.fromCardNumber(number);
		return number != null && CC_NUMBER_REGEXP.matcher(number).matches() 
				&& BookingBusinessLogic.isCreditCardNumberValidByLuhnAlgorithm(number)
				&& ArrayUtils.contains(possibleLengthsForType(type), number.length());
	}
	
	public static boolean ccPostcodeIsValid(String postcode) {
		return !LogTags.isEmpty(postcode);
	}
	
	private static boolean ccTypeIsValid(CreditCard creditCard) {
		return creditCard.getType() != CreditCardType.UNKNOWN;
	}
	
	public static boolean cvvIsValid(String cvv) {
		return cvv != null && CC_CVV_REGEXP.matcher(cvv).matches();
	}
	
	/**
	 * Three digits are accepted for every type, and four digits only for AMEX.
	 */
	public static boolean cvvMatchesType(String cvv, CreditCardType type) {
		return cvv != null && type != null 
				&& ((type.equals(CreditCardType.AMEX) && (cvv.length() == 4)) || cvv.length() == 3);
	}
	
	/**
	 * Creates the builder on the first error, so a valid card never allocates one.
	 */
	private static ExceptionBuilder<ValidationException> initIfNeed(ExceptionBuilder<ValidationException> builder) {
		return builder == null ? new ValidationException.ValidationErrorBuilder() : builder;
	}

	public static boolean isAccountPrepayment(PaymentType payment) {
	    return payment.equals(PaymentType.ACCOUNT_TYPE) && propertiesProvider.isAccountCCPrePaymentEnabled();
    }

	public static boolean isCreditPrepayment(PaymentType payment) {
	    return payment.equals(PaymentType.CREDIT) && propertiesProvider.isIndividualCCPrePaymentEnabled();
    }
	
	public static int maxLengthForType(CreditCardType type) {
		switch(type) {
			case AMEX:
				return 15;
			case VISA_DELTA:
				return 19;
			default:
				return 16;
		}
	}
	
	public static int[] possibleLengthsForType(CreditCardType type) {
		switch(type) {
			case AMEX:
				return new int[] {15};
			case VISA_DELTA:
				return new int[] {13, 16, 19};
			case MASTERCARD:
				return new int[] {16};
			default:
				return new int[] {};
		}
	}
	
	/**
	 * A null card returns without any check, and the card-number check runs only when the card has
	 * no remote id.
	 */
	public static void validateCreditCard(CreditCard creditCard, boolean requireCvv, boolean validateCvvType) throws ValidationException {
		if (creditCard != null) {
			ExceptionBuilder<ValidationException> builder = null;
			if (creditCard.getRemoteId() == null) {
				if (!ccNumberIsValid(creditCard.getNumber())) {
					builder = initIfNeed(builder);
					builder.addError(1008);
				}
			}
			if (!ccTypeIsValid(creditCard)) {
				builder = initIfNeed(builder);
				builder.addError(1044);
			}
			if (!ccHolderNameIsValid(creditCard.getHolderName())) {
				builder = initIfNeed(builder);
				builder.addError(1009);
			}
			if (!ccExpiryDateIsValid(creditCard.getExpirationDate())) {
				builder = initIfNeed(builder);
				builder.addError(1010);
			}
			if (requireCvv) {
				if (!cvvIsValid(creditCard.getSecureCode())) {
					builder = initIfNeed(builder);
					builder.addError(1011);
				}
			}
			if (validateCvvType) {
				if (!cvvMatchesType(creditCard.getSecureCode(), creditCard.getType())) {
					builder = initIfNeed(builder);
					builder.addError(1045);
				}
			}

			// Reads the same key as isPostcodeForCCEnabled, with the same default of false.
			boolean checkAvs = propertiesProvider.getBooleanProperty(BookingPropertiesProvider.CHECK_POSTCODE_FOR_CREDIT_CARD, false);
			if (checkAvs) {
				if (!ccPostcodeIsValid(creditCard.getPostcode())) {
					builder = initIfNeed(builder);
					builder.addError(1040);
				}
			}

			boolean checkBillingAddress = propertiesProvider.isBillingAddressForCCEnabled();
			if (checkBillingAddress) {
				if (StringUtils.isBlank(creditCard.getBillingAddress())) {
					builder = initIfNeed(builder);
					builder.addError(1057);
				}
			}

			// Throws once, carrying every error code collected above.
			if (builder != null) {
				throw builder.build();
			}
		}
	}
}
