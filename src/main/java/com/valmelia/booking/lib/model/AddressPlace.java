/*
 * Wraps an Address so it can serve as a Place, with each Place getter reading straight from the
 * wrapped address. Parceling uses Java serialization, and CREATOR reads the object back with a
 * cast.
 */
package com.valmelia.booking.lib.model;

import android.os.Parcel;

import org.apache.commons.lang3.StringUtils;

import java.io.Serializable;

/**
 * A plain Address offered as a Place (reverse geocoding, search results, airports).
 */
public class AddressPlace implements Place, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Every getter reads this address without a null check, so a null address given to the
     * constructor fails on the first call.
     */
    private final Address address;

    public AddressPlace(Address address) {
        this.address = address;
    }

    @Override
    public Address getAddressReference() {
        return address;
    }

    @Override
    public String getAlias() {
        return address.getAlias();
    }

    /**
     * The alias when there is one, else the address text.
     */
    @Override
    public String getTitle() {
        // Example: alias "Home" gives "Home"; a null or whitespace-only alias gives the address
        // text, since isNotBlank rejects both.
        return StringUtils.isNotBlank(address.getAlias()) ? address.getAlias() : address.getAddress();
    }

    @Override
    public String getDescription() {
        return address.getAddress();
    }

    @Override
    public double getLatitude() {
        return address.getLatitude();
    }

    @Override
    public double getLongitude() {
        return address.getLongitude();
    }

    @Override
    public Long getRemoteId() {
        return address.getRemoteId();
    }

    @Override
    public String getSource() {
        return address.getSource();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object, wrapped Address included, so the Address must be serializable
        // as well.
        dest.writeSerializable(this);
    }

    public static final Creator<AddressPlace> CREATOR = new Creator<AddressPlace>() {
        @Override
        public AddressPlace createFromParcel(Parcel source) {
            // Expects the single serializable object that writeToParcel wrote; any other type
            // fails the cast.
            return (AddressPlace) source.readSerializable();
        }

        @Override
        public AddressPlace[] newArray(int size) {
            return new AddressPlace[size];
        }
    };
}
