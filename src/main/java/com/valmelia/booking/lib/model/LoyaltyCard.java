/*
 * The same five fields are read from JSON by Gson and kept in the loyalty_cards table by ORMLite
 * through LoyaltyCardDao. The card crosses screens by serializing itself whole into the parcel.
 * equals compares the base entity and all five fields, while hashCode uses the base hash and the
 * number only, which stays consistent because equal cards share a number.
 */
package com.valmelia.booking.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valmelia.booking.lib.store.database.LoyaltyCardDao;

import org.apache.commons.lang3.ObjectUtils;

/**
 * The user's loyalty card: its balance can pay part of a fare, at least minimumPayment at a time.
 */
@DatabaseTable(tableName = "loyalty_cards", daoClass = LoyaltyCardDao.class)
public class LoyaltyCard extends AbstractStorableEntity implements Parcelable {

    private static final long serialVersionUID = 1L;

    @SerializedName("number")
    @DatabaseField(columnName = "number")
    private String number;

    @SerializedName("balance")
    @DatabaseField(columnName = "balance")
    private double balance;

    @SerializedName("minimumPayment")
    @DatabaseField(columnName = "minimum_payment")
    private double minimumPayment;

    @SerializedName("programName")
    @DatabaseField(columnName = "program_name")
    private String programName;

    @SerializedName("programDescription")
    @DatabaseField(columnName = "program_description")
    private String programDescription;

    public String getNumber() {
        return number;
    }

    public double getBalance() {
        return balance;
    }

    public double getMinimumPayment() {
        return minimumPayment;
    }

    public String getProgramName() {
        return programName;
    }

    public String getProgramDescription() {
        return programDescription;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Any null or type check is left to super.equals; the cast below runs whenever it returns
        // true.
        if (!super.equals(o)) return false;

        LoyaltyCard that = (LoyaltyCard) o;

        // Double.compare counts NaN as equal to itself and tells 0.0 from -0.0, unlike ==.
        // ObjectUtils.equals accepts null on either side.
        return Double.compare(that.balance, balance) == 0
                && Double.compare(that.minimumPayment, minimumPayment) == 0
                && ObjectUtils.equals(number, that.number)
                && ObjectUtils.equals(programName, that.programName)
                && ObjectUtils.equals(programDescription, that.programDescription);
    }

    @Override
    public int hashCode() {
        // Balance and program texts are left out, so two cards differing only in balance share a
        // hash code, which equals then tells apart.
        int result = super.hashCode();
        result = 31 * result + (number != null ? number.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Java serialization writes the whole card, inherited fields included, and CREATOR reads
        // it back.
        dest.writeSerializable(this);
    }

    public static final Creator<LoyaltyCard> CREATOR = new Creator<LoyaltyCard>() {
        @Override
        public LoyaltyCard createFromParcel(Parcel source) {
            // The cast holds because writeToParcel wrote a LoyaltyCard.
            return (LoyaltyCard) source.readSerializable();
        }

        @Override
        public LoyaltyCard[] newArray(int size) {
            return new LoyaltyCard[size];
        }
    };
}
