/*
 * Models a payment card stored in "credit_cards" through CreditCardDao, exchanged as JSON and
 * passed between Android components by Java serialization. The card type comes either from the
 * number's leading digits or from a card.io scan result, and both are mapped onto CreditCardType.
 * A stored card becomes the payment provider's CardToken by cutting the consumer part off the
 * joined token, keeping the last four digits and matching the type to the provider's enum. The
 * fields with no @DatabaseField, the security code and the save flag, live only in memory, JSON
 * and parcels.
 */
package com.valmelia.booking.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.judopay.model.CardToken;
import com.valmelia.booking.lib.store.database.CreditCardDao;
import com.valmelia.booking.lib.utils.json.JsonField;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.card.payment.CardType;

/**
 * A payment card. The JSON "type" (code), "date" (expiry) and "defaultForBooking" are written by
 * CreditCardAdapter. The security code is sent once and never stored.
 */
@DatabaseTable(tableName = "credit_cards", daoClass = CreditCardDao.class)
public class CreditCard extends AbstractStorableEntity implements Parcelable {

    private static final long serialVersionUID = 1L;

    /**
     * Separates the card token from the consumer token in cardToken.
     */
    private static final String TOKEN_SEPARATOR = "_:_";

    @SerializedName("number")
    @DatabaseField(columnName = "number")
    private String number;

    @SerializedName("holderName")
    @DatabaseField(columnName = "holder_name")
    private String holderName;

    @JsonField
    @DatabaseField(columnName = "expiration_date")
    private Date expirationDate;

    @SerializedName("secureCode")
    private String secureCode;

    @SerializedName("postcode")
    @DatabaseField(columnName = "postcode")
    private String postcode;

    @SerializedName("billingAddress")
    @DatabaseField(columnName = "billing_address")
    private String billingAddress;

    @JsonField
    @DatabaseField(columnName = "type")
    private CreditCardType type;

    @SerializedName("consumerReference")
    @DatabaseField(columnName = "consumer_reference")
    private String consumerReference;

    @SerializedName("cardToken")
    @DatabaseField(columnName = "card_token")
    private String cardToken;

    /**
     * -1 not said, 1 the default card for bookings, 0 not the default.
     */
    @JsonField
    @DatabaseField(columnName = "usage_code")
    private int usageCode = -1;

    /**
     * The account's own card, given by the booking settings.
     */
    @JsonField
    @DatabaseField(columnName = "default_account_card")
    private boolean defaultAccountCreditCard;

    /**
     * Set when the user asked to keep the card after paying with it.
     */
    @JsonField
    private boolean save;

    /**
     * Leaves usageCode at -1, so a fresh card has said nothing about being the default.
     */
    public CreditCard() {
    }

    public CreditCard(CreditCard org) {
        // Base-class state is copied by super(org), then every field of this class follows,
        // including the security code and the save flag, so the copy carries values the database
        // never holds. The expirationDate reference is shared, not cloned.
        super(org);
        number = org.number;
        holderName = org.holderName;
        expirationDate = org.expirationDate;
        secureCode = org.secureCode;
        postcode = org.postcode;
        billingAddress = org.billingAddress;
        type = org.type;
        consumerReference = org.consumerReference;
        cardToken = org.cardToken;
        usageCode = org.usageCode;
        defaultAccountCreditCard = org.defaultAccountCreditCard;
        save = org.save;
    }

    /**
     * Visa (4...), Mastercard (51-55, 2221-2720) and American Express (34, 37); anything else is
     * UNKNOWN.
     */
    public static CreditCardType fromCardNumber(String number) {
        if (number == null) {
            return CreditCardType.UNKNOWN;
        }
        // Spaces, dashes and any other non-digits are dropped first, so "4111 1111" and
        // "4111-1111" give the same result and parseInt below only ever sees digits.
        String digits = number.replaceAll("\\D", "");
        // The checks run in order: a leading 4 wins, then 34 or 37, then the two-digit Mastercard
        // range, then the four-digit one.
        if (digits.startsWith("4")) {
            return CreditCardType.VISA_DELTA;
        }
        if (digits.startsWith("34") || digits.startsWith("37")) {
            return CreditCardType.AMEX;
        }
        // The range checks need at least two digits, so an empty or one-digit string other than
        // "4" ends as UNKNOWN. For example, "5412..." gives prefix 54, which is MASTERCARD.
        if (digits.length() >= 2) {
            int prefix2 = Integer.parseInt(digits.substring(0, 2));
            if (prefix2 >= 51 && prefix2 <= 55) {
                return CreditCardType.MASTERCARD;
            }
            // For "2300..." the two-digit prefix 23 misses 51-55, but 2300 lies in 2221-2720, so
            // it is MASTERCARD too.
            if (digits.length() >= 4) {
                int prefix4 = Integer.parseInt(digits.substring(0, 4));
                if (prefix4 >= 2221 && prefix4 <= 2720) {
                    return CreditCardType.MASTERCARD;
                }
            }
        }
        return CreditCardType.UNKNOWN;
    }

    public static CreditCardType fromCardIOType(CardType cardType) {
        if (cardType == null) {
            return CreditCardType.UNKNOWN;
        }
        // Any card.io type other than Visa, Mastercard or Amex maps to UNKNOWN.
        switch (cardType) {
            case VISA:
                return CreditCardType.VISA_DELTA;
            case MASTERCARD:
                return CreditCardType.MASTERCARD;
            case AMEX:
                return CreditCardType.AMEX;
            default:
                return CreditCardType.UNKNOWN;
        }
    }

    /**
     * Stored cards are the same when their server ids match; cards not yet stored when number and
     * type match.
     */
    public static boolean isSameCreditCards(CreditCard first, CreditCard second) {
        if (first == second) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        // Once either card has a server id, the ids decide alone, so a stored card never matches
        // an unstored one whatever the number.
        if (first.getRemoteId() != null || second.getRemoteId() != null) {
            return ObjectUtils.equals(first.getRemoteId(), second.getRemoteId());
        }
        // When neither card is stored, equal numbers (null equals null) and the same type make
        // them one card.
        return StringUtils.equals(first.number, second.number) && first.type == second.type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getSecureCode() {
        return secureCode;
    }

    public void setSecureCode(String secureCode) {
        this.secureCode = secureCode;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public CreditCardType getType() {
        return type;
    }

    public void setType(CreditCardType type) {
        this.type = type;
    }

    /**
     * Lets a card.io scan result set the type through fromCardIOType, and a null scan type gives
     * UNKNOWN.
     */
    public void setType(CardType cardType) {
        this.type = fromCardIOType(cardType);
    }

    public String getConsumerReference() {
        return consumerReference;
    }

    public void setConsumerReference(String consumerReference) {
        this.consumerReference = consumerReference;
    }

    /**
     * The payment provider's card token and consumer token, joined by "_:_".
     */
    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    /**
     * The stored card as the payment provider takes it: expiry "MM/yy", last four digits, the card
     * token (the part before "_:_") and the provider's type number.
     */
    public CardToken toCardToken() {
        String token = cardToken;
        // For example, "abc_:_xyz" becomes "abc". A token without the separator, or null, is
        // passed on unchanged.
        if (token != null && token.contains(TOKEN_SEPARATOR)) {
            token = token.substring(0, token.indexOf(TOKEN_SEPARATOR));
        }
        // A missing expiry gives a null end date instead of failing in the formatter.
        String endDate = expirationDate != null ? new SimpleDateFormat("MM/yy", Locale.US).format(expirationDate) : null;
        // "4111111111111111" gives "1111". Numbers of four or fewer characters, and null, are
        // passed whole.
        String lastFour = number != null && number.length() > 4 ? number.substring(number.length() - 4) : number;
        // This is the default when the type is null, UNKNOWN or matched by no provider type.
        // Otherwise the first provider type whose mapping equals this card's type wins, and its
        // ordinal is the number handed over.
        int judoType = JudoCardType.UNKNOWN.ordinal();
        for (JudoCardType judoCardType : JudoCardType.values()) {
            if (type != null && type != CreditCardType.UNKNOWN && judoCardType.toCreditCardType() == type) {
                judoType = judoCardType.ordinal();
                break;
            }
        }
        return new CardToken(endDate, lastFour, token, judoType);
    }

    public int getUsageCode() {
        return usageCode;
    }

    public boolean isUseAsDefault() {
        // Only 1 counts, so both 0 and the unset -1 read as not default.
        return usageCode == 1;
    }

    public void setUseAsDefault(boolean useAsDefault) {
        // Writes 1 or 0, so after any call the card no longer reads as unset (-1).
        usageCode = useAsDefault ? 1 : 0;
    }

    public boolean isDefaultAccountCreditCard() {
        return defaultAccountCreditCard;
    }

    public void setDefaultAccountCreditCard(boolean defaultAccountCreditCard) {
        this.defaultAccountCreditCard = defaultAccountCreditCard;
    }

    public boolean isSave() {
        return save;
    }

    public void setSave(boolean save) {
        this.save = save;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes through Java serialization, so every non-transient field of this
        // class, including secureCode and save, travels in the parcel. CREATOR reads it back with
        // a cast.
        dest.writeSerializable(this);
    }

    public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(Parcel source) {
            return (CreditCard) source.readSerializable();
        }

        @Override
        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };
}
