/*
 * Describes a country by name, dial code, code and a default flag, filled by Gson from JSON or by
 * the constructor. Equality and hashing use only name and dialCode. Ordering uses name alone.
 * Parceling writes the four fields in a fixed order that CREATOR reads back into an instance made
 * by the private no-arg constructor.
 */
package com.valmelia.booking.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class Country implements Comparable<Country>, Parcelable {

    @SerializedName("is_default") private boolean isDefault;
    @SerializedName("name") private String name;
    @SerializedName("dial_code") private String dialCode;
    @SerializedName("code") private String code;

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * code and isDefault play no part here, so two countries differing only in those are equal. A
     * null name or dialCode on this instance throws NullPointerException. A null on the other side
     * simply yields false.
     */
    @Override
    public boolean equals(Object RHS) {
        if (RHS instanceof Country) {
            Country other = (Country) RHS;
            return name.equals(other.name) && dialCode.equals(other.dialCode);
        }
        return false;
    }

    /**
     * Combines the same two fields as equals, so equal countries hash alike.
     */
    @Override
    public int hashCode() {
        return 31 * name.hashCode() + dialCode.hashCode();
    }

    /**
     * Sorts by String.compareTo on name, which is case-sensitive: uppercase letters sort before
     * lowercase ones.
     */
    @Override
    public int compareTo(Country country) {
        return name.compareTo(country.name);
    }

    public String getCode() {
        return code;
    }

    /**
     * Locale.ROOT keeps the result independent of the device locale, for example under Turkish
     * casing rules for "I".
     */
    public String getLowerCaseCode() {
        return code.toLowerCase(Locale.ROOT);
    }

    public String getName() {
        return name;
    }

    public String getDialCode() {
        return dialCode;
    }

    /**
     * Removes only space characters. For example, "+1 264" becomes "+1264", while other separators
     * such as dashes stay.
     */
    public String getCompactDialCode() {
        return dialCode.replaceAll(" ", "");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order of name, dialCode, code, then isDefault as 1 or 0 must match the read order
     * in CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(dialCode);
        dest.writeString(code);
        dest.writeInt(isDefault ? 1 : 0);
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel source) {
            Country country = new Country();
            country.name = source.readString();
            country.dialCode = source.readString();
            country.code = source.readString();
            country.isDefault = source.readInt() == 1;
            return country;
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    /**
     * Throws StringIndexOutOfBoundsException when name is empty, and NullPointerException when
     * name is null.
     */
    public char getInitial() {
        return name.charAt(0);
    }

    public Country(String name, String dialCode, String code) {
        this.name = name;
        this.dialCode = dialCode;
        this.code = code;
    }

    /**
     * Used by CREATOR, which then assigns every field directly from the Parcel.
     */
    private Country() {
    }
}
