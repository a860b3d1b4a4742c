// Stand-in for com.judopay.model.Receipt of the JudoPay Android SDK, which is not served here.
// The stand-in never makes a successful one by itself: Receipt.declined() is its only answer, and
// only a test builds another with the public constructor (see com.judopay.JudoStandIn).
package com.judopay.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * Six fields fixed at construction and parcelled in one order, with card and consumer nested as
 * parcelables.
 */
public class Receipt implements Parcelable {

    private final String receiptId;
    private final BigDecimal amount;
    private final boolean success;
    private final String errorExplanation;
    private final CardToken cardDetails;
    private final Consumer consumer;

    /** For tests; the stand-in itself only uses declined(). */
    public Receipt(String receiptId, BigDecimal amount, boolean success, String errorExplanation,
                   CardToken cardDetails, Consumer consumer) {
        this.receiptId = receiptId;
        this.amount = amount;
        this.success = success;
        this.errorExplanation = errorExplanation;
        this.cardDetails = cardDetails;
        this.consumer = consumer;
    }

    public static Receipt declined() {
        return new Receipt(null, null, false, "Declined", new CardToken(), new Consumer());
    }

    public String getReceiptId() {
        return receiptId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorExplanation() {
        return errorExplanation;
    }

    public CardToken getCardDetails() {
        return cardDetails;
    }

    public Consumer getConsumer() {
        return consumer;
    }

    protected Receipt(Parcel in) {
        receiptId = in.readString();
        String amountText = in.readString();
        // The amount crosses the Parcel as its plain decimal text, so 12.50 comes back as 12.50
        // with its scale, and a null amount stays null.
        amount = amountText != null ? new BigDecimal(amountText) : null;
        success = in.readInt() != 0;
        errorExplanation = in.readString();
        cardDetails = in.readParcelable(CardToken.class.getClassLoader());
        consumer = in.readParcelable(Consumer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(receiptId);
        dest.writeString(amount != null ? amount.toPlainString() : null);
        dest.writeInt(success ? 1 : 0);
        dest.writeString(errorExplanation);
        dest.writeParcelable(cardDetails, flags);
        dest.writeParcelable(consumer, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Receipt> CREATOR = new Creator<Receipt>() {
        @Override
        public Receipt createFromParcel(Parcel in) {
            return new Receipt(in);
        }

        @Override
        public Receipt[] newArray(int size) {
            return new Receipt[size];
        }
    };
}
