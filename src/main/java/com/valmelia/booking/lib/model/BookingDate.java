package com.valmelia.booking.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * When a booking is wanted: as soon as possible, or at a set date (prebooked). An ASAP booking
 * may still carry the date the server gave it.
 */
public class BookingDate implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The date text the web service reads and writes.
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy HH:mm";

    public enum Type {
        ASAP,
        PREBOOK
    }

    @SerializedName("date")
    private Date date;

    @SerializedName("type")
    private Type type;

    /**
     * A null date means ASAP.
     */
    public BookingDate(Date date) {
        this(date, date == null ? Type.ASAP : Type.PREBOOK);
    }

    private BookingDate(Date date, Type type) {
        this.date = date;
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public boolean isAsap() {
        return type == Type.ASAP;
    }

    /**
     * The date, or now when there is none.
     */
    public Date toDate() {
        return date != null ? date : new Date();
    }

    public long getTimeInMillis() {
        return toDate().getTime();
    }

    /**
     * The date as the web service writes it; null when there is no date.
     */
    public String getTimestamp() {
        return date != null ? format(date) : null;
    }

    /**
     * Like getTimestamp, but now stands in for a missing date.
     */
    public String getTime() {
        return format(toDate());
    }

    private static String format(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<BookingDate> CREATOR = new Creator<BookingDate>() {
        @Override
        public BookingDate createFromParcel(Parcel source) {
            return (BookingDate) source.readSerializable();
        }

        @Override
        public BookingDate[] newArray(int size) {
            return new BookingDate[size];
        }
    };

    /**
     * Stores a BookingDate in one text column as the zero-padded epoch milliseconds, ":" and the
     * type, e.g. "1600000000000:PREBOOK", so ordering by the column orders by date. A date-less
     * value is stored as ":ASAP".
     */
    public static class Persister extends StringType {

        private static final Persister SINGLETON = new Persister();

        public static Persister getSingleton() {
            return SINGLETON;
        }

        private Persister() {
            super(SqlType.STRING, new Class<?>[]{BookingDate.class});
        }

        @Override
        public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
            BookingDate bookingDate = (BookingDate) javaObject;
            String millis = bookingDate.date != null ? String.format(Locale.US, "%013d", bookingDate.date.getTime()) : "";
            return millis + ":" + (bookingDate.type != null ? bookingDate.type.name() : "");
        }

        @Override
        public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) {
            String value = (String) sqlArg;
            int separator = value.indexOf(':');
            String millis = value.substring(0, separator);
            String type = value.substring(separator + 1);
            return new BookingDate(millis.isEmpty() ? null : new Date(Long.parseLong(millis)),
                    type.isEmpty() ? null : Type.valueOf(type));
        }
    }
}
