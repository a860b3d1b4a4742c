/*
 * Holds one extra chosen for a booking: its local id, name, count kept as a string, the remote
 * extra id and a mandatory flag. A value is built either by copying another value or from a
 * BookingExtra, where only numeric extras carry their count and every other type stores "1". The
 * same fields travel through Gson, through a Parcel (the Parcel constructor reads them in the
 * order writeToParcel writes them) and through Java serialization. Values sort by name, ignoring
 * case.
 */
package com.valmelia.booking.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class BookingExtraValue implements Parcelable, Comparable<BookingExtraValue>, Serializable {

    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    @SerializedName("extrasId")
    private long extraId;

    @SerializedName("enabled")
    private final boolean enabled = true;

    @SerializedName("mandatory")
    private boolean isMandatory;

    public BookingExtraValue(BookingExtraValue extra) {
        id = extra.id;
        name = extra.name;
        value = extra.value;
        extraId = extra.extraId;
        isMandatory = extra.isMandatory;
    }

    public BookingExtraValue(BookingExtra extra) {
        id = extra.getLocalId();
        name = extra.getName();
        // Non-numeric extras store "1", so getCount returns 1 for them.
        value = extra.getType() == BookingExtra.CountType.NUMERIC ? String.valueOf(extra.getCount()) : "1";
        extraId = extra.getRemoteId();
        isMandatory = extra.isMandatory();
    }

    protected BookingExtraValue(Parcel in) {
        id = in.readLong();
        name = in.readString();
        value = in.readString();
        extraId = in.readLong();
        // The flag travels as an int, 1 for true and 0 for false.
        isMandatory = in.readInt() == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BookingExtraValue that = (BookingExtraValue) o;

        // The enabled flag is not compared; name and value match when both are null or both are
        // equal strings.
        return id == that.id && extraId == that.extraId
                && isMandatory == that.isMandatory
                && ((name == null && that.name == null) || (name != null && name.equals(that.name)))
                && ((value == null && that.value == null) || (value != null && value.equals(that.value)));

    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (extraId ^ (extraId >>> 32));
        result = 31 * result + (isMandatory ? 1 : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    public int getCount() {
        // The value is parsed on each call, and null or unparseable text gives 0: "3" gives 3,
        // "abc" gives 0, "-1" gives -1.
        return NumberUtils.toInt(value, 0);
    }

    public long getExtraId() {
        return extraId;
    }

    public String getName() {
        return name;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public boolean isUnsetMandatory() {
        // Only a value that parses to exactly -1 counts as unset; a null or non-numeric value
        // gives 0, so it does not.
        return isMandatory && getCount() == -1;
    }

    @Override
    public String toString() {
        // A name of "Child seat" with value "2" prints "Child seat × 2"; counts of 1 or less print
        // the name alone.
        return name + (getCount() > 1 ? " × " + getCount() : "");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(value);
        dest.writeLong(extraId);
        dest.writeInt(isMandatory ? 1 : 0);
    }

    public static final Parcelable.Creator<BookingExtraValue> CREATOR =
            new Parcelable.Creator<BookingExtraValue>() {
                @Override
                public BookingExtraValue createFromParcel(Parcel source) {
                    return new BookingExtraValue(source);
                }

                @Override
                public BookingExtraValue[] newArray(int size) {
                    return new BookingExtraValue[size];
                }
            };

    @Override
    public int compareTo(BookingExtraValue bookingExtra) {
        // Null names compare as empty strings, so they sort before any named value.
        return StringUtils.defaultString(this.name).toLowerCase()
                .compareTo(StringUtils.defaultString(bookingExtra.name).toLowerCase());
    }
}
