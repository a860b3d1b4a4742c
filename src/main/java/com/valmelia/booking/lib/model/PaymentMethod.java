/*
 * Pairs a PaymentType with an optional CreditCard. Equality compares the type through
 * CommonUtils.areEqual and the card through CreditCard.isSameCreditCards, while the hash uses the
 * type alone. Parceling stores the type as its enum ordinal, with -1 for null, followed by the
 * card as a nested Parcelable.
 */
package com.valmelia.booking.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valmelia.booking.lib.utils.CommonUtils;

public class PaymentMethod implements Parcelable {
    PaymentType paymentType;
    CreditCard creditCard;

    public PaymentMethod(PaymentType paymentType, CreditCard creditCard) {
        this.paymentType = paymentType;
        this.creditCard = creditCard;
    }

    public CreditCard getCreditCard() {
        return creditCard;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // The exact-class test means a subclass instance never equals a PaymentMethod.
        if (o == null || o.getClass() != PaymentMethod.class) {
            return false;
        }

        PaymentMethod that = (PaymentMethod) o;
        if(!CommonUtils.areEqual(that.paymentType, paymentType)){
            return false;
        }

        // When this card is set, the decision goes to isSameCreditCards with both cards, the other
        // possibly null. When this card is null, the objects match only if the other card is null
        // too.
        if (creditCard != null ? !CreditCard.isSameCreditCards(creditCard, that.creditCard) : that.creditCard != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Card equality is decided by isSameCreditCards, so only the type contributes here.
        return paymentType != null ? paymentType.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The ordinal makes parcels depend on the declaration order of PaymentType. For example, 2 is
     * read back as values()[2], so reordering constants changes what a parcel decodes to.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.paymentType == null ? -1 : this.paymentType.ordinal());
        dest.writeParcelable(this.creditCard, flags);
    }

    /**
     * -1 restores a null type, and CreditCard's class loader is passed so readParcelable can
     * recreate the card.
     */
    protected PaymentMethod(Parcel in) {
        int tmpPaymentType = in.readInt();
        this.paymentType = tmpPaymentType == -1 ? null : PaymentType.values()[tmpPaymentType];
        this.creditCard = in.readParcelable(CreditCard.class.getClassLoader());
    }

    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel source) {
            return new PaymentMethod(source);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };
}
