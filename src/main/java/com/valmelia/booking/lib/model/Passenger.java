/*
 * The four contact fields are set once by the constructor and have no setters. The pickup and drop
 * stop ids are filled in later through setters. Gson sends all six under their JSON names, and the
 * passenger crosses screens by serializing itself whole into the parcel.
 */
package com.valmelia.booking.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A person travelling on a booking (the first one is the booker), with the remote ids of the stops
 * where they get in and out.
 */
public class Passenger implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("fullName")
    private String fullName;

    @SerializedName("phone")
    private String phone;

    @SerializedName("email")
    private String email;

    @SerializedName("passport")
    private String passport;

    /**
     * Boxed Long, so a stop not yet assigned stays null rather than 0.
     */
    @SerializedName("pickup")
    private Long pickup;

    @SerializedName("drop")
    private Long drop;

    public Passenger(String fullName, String phone, String email, String passport) {
        this.fullName = fullName;
        this.phone = phone;
        this.email = email;
        this.passport = passport;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getPassport() {
        return passport;
    }

    public void setPickup(Long pickup) {
        this.pickup = pickup;
    }

    public void setDrop(Long drop) {
        this.drop = drop;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Java serialization of the whole object; CREATOR reads it back and casts it.
        dest.writeSerializable(this);
    }

    public static final Creator<Passenger> CREATOR = new Creator<Passenger>() {
        @Override
        public Passenger createFromParcel(Parcel source) {
            return (Passenger) source.readSerializable();
        }

        @Override
        public Passenger[] newArray(int size) {
            return new Passenger[size];
        }
    };
}
