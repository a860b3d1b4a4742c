/*
 * Fee configuration holding a flag and two FeeRule values, one for the account and one for the
 * contact, each a percentage plus a fixed amount. Gson fills it from JSON. Parceling flattens it
 * to one int and four doubles, and CREATOR rebuilds it with new FeeRule instances through the
 * setters. Only setters are declared, so the values are reached by Gson, by the Parcel code, or by
 * the outer class reading FeeRule's private fields.
 */
package com.valmelia.booking.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FeeSettings implements Parcelable {

    @SerializedName("useAccountSettings")
    private boolean useAccountSettings;

    @SerializedName("account")
    private FeeRule accountFees;

    @SerializedName("contact")
    private FeeRule contactFees;


    public void setAccountFees(FeeRule accountFees) {
        this.accountFees = accountFees;
    }

    public void setContactFees(FeeRule contactFees) {
        this.contactFees = contactFees;
    }

    public void setUseAccountSettings(boolean useAccountSettings) {
        this.useAccountSettings = useAccountSettings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the flag, then the account percentage and fixed amount, then the contact percentage
     * and fixed amount. CREATOR reads in exactly this order. Both accountFees and contactFees must
     * be non-null here, or the field access throws NullPointerException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(useAccountSettings ? 1 : 0);
        dest.writeDouble(accountFees.percentage);
        dest.writeDouble(accountFees.fixAmount);
        dest.writeDouble(contactFees.percentage);
        dest.writeDouble(contactFees.fixAmount);
    }

    public static final Creator<FeeSettings> CREATOR = new Creator<FeeSettings>() {
        @Override
        public FeeSettings createFromParcel(Parcel source) {
            // Always rebuilds both rules from the four doubles. For example, the values 1, 2.5,
            // 0.3, 0, 0 give useAccountSettings true, an account rule of 2.5 and 0.3, and a
            // contact rule of 0 and 0.
            FeeSettings settings = new FeeSettings();
            settings.setUseAccountSettings(source.readInt() == 1);
            FeeRule account = new FeeRule();
            account.setPercentage(source.readDouble());
            account.setFixAmount(source.readDouble());
            settings.setAccountFees(account);
            FeeRule contact = new FeeRule();
            contact.setPercentage(source.readDouble());
            contact.setFixAmount(source.readDouble());
            settings.setContactFees(contact);
            return settings;
        }

        @Override
        public FeeSettings[] newArray(int size) {
            return new FeeSettings[size];
        }
    };

    /**
     * A plain nested holder that is not Parcelable itself; the outer class reads its private
     * fields directly when writing a Parcel.
     */
    public static class FeeRule {

        @SerializedName("percentage")
        private double percentage;

        @SerializedName("fixAmount")
        private double fixAmount;

        public void setFixAmount(double fixAmount) {
            this.fixAmount = fixAmount;
        }

        public void setPercentage(double percentage) {
            this.percentage = percentage;
        }

    }
}
