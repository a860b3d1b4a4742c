/*
 * Describes one booking extra as a row of the "booking_extras" table and as a Gson object with the
 * same four fields: name, count type, chosen count and a mandatory flag. The count is the only
 * field with a setter, so it is the one value a caller changes after loading. Parcelling goes
 * through Java serialization of the whole object. Equality builds on the stored-entity base class
 * before comparing the fields here.
 */
package com.valmelia.booking.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valmelia.booking.lib.store.database.BookingExtraDao;

import org.apache.commons.lang3.ObjectUtils;

/**
 * An extra that can be added to a booking (child seat, luggage ...). A NUMERIC extra is taken in a
 * chosen count; any other type is simply on or off.
 */
@DatabaseTable(tableName = "booking_extras", daoClass = BookingExtraDao.class)
public class BookingExtra extends AbstractStorableEntity implements Parcelable {

    /**
     * Keeps the Java-serialized form stable, and writeToParcel and CREATOR pass the whole object
     * through that form.
     */
    private static final long serialVersionUID = 1L;

    public enum CountType {
        NUMERIC,
        SINGLE
    }

    @SerializedName("name")
    @DatabaseField(columnName = "name")
    private String name;

    @SerializedName("type")
    @DatabaseField(columnName = "type")
    private CountType type;

    @SerializedName("count")
    @DatabaseField(columnName = "count")
    private int count;

    @SerializedName("mandatory")
    @DatabaseField(columnName = "mandatory")
    private boolean mandatory;

    public String getName() {
        return name;
    }

    public CountType getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Only numeric extras have a count to show.
     */
    public boolean allowToShowCount() {
        return type == CountType.NUMERIC;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The base check comes first and returns false early, so the cast below runs only after it
        // has passed.
        if (!super.equals(o)) return false;

        BookingExtra that = (BookingExtra) o;

        return count == that.count
                && mandatory == that.mandatory
                && type == that.type
                && ObjectUtils.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        // The hash mixes only the base hash and the name. Since equals also requires equal names,
        // equal extras still hash alike, while extras that differ only in count, type or mandatory
        // flag collide.
        int result = super.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<BookingExtra> CREATOR = new Creator<BookingExtra>() {
        @Override
        public BookingExtra createFromParcel(Parcel source) {
            return (BookingExtra) source.readSerializable();
        }

        @Override
        public BookingExtra[] newArray(int size) {
            return new BookingExtra[size];
        }
    };
}
