/*
 * Carries an address's text, alias, coordinates, meeting-place type and notes on top of the stored
 * ids, and maps them to JSON names and database columns. Copying goes through copyAddressFields,
 * which the copy constructor calls after the parent has copied the ids. equals adds the address
 * fields to the parent's id check, while hashCode mixes in only address and alias, so equal
 * objects still get equal hashes. Parcelling writes the whole object through Java serialization
 * instead of the parent's field-by-field writeToParcel.
 */
package com.valmelia.booking.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * A located address. The columns are stored by subclasses with a table (booking stops); queries
 * use "address" and "alias".
 */
public class Address extends AbstractStorableEntity implements AliasableAddress, Parcelable {

    /**
     * Fixed so that parcels, which hold this object in serialized form, still read back after
     * compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Special place type of an airport; among meeting places type 0 stands for stations.
     */
    public static final int AIRPORT_PLACE_TYPE = 22;

    public static final int STATION_PLACE_TYPE = 0;

    @SerializedName("address")
    @DatabaseField(columnName = "address")
    private String address;

    @SerializedName("alias")
    @DatabaseField(columnName = "alias")
    private String alias;

    @SerializedName("details")
    @DatabaseField(columnName = "details")
    private String details;

    @SerializedName("latitude")
    @DatabaseField(columnName = "latitude")
    private double latitude;

    @SerializedName("longitude")
    @DatabaseField(columnName = "longitude")
    private double longitude;

    @SerializedName("specialPlaceType")
    @DatabaseField(columnName = "special_place_type")
    private int specialPlaceType;

    @SerializedName("specialPlaceTypeName")
    @DatabaseField(columnName = "special_place_type_name")
    private String specialPlaceTypeName;

    /**
     * Where the address text came from, e.g. "REVERSE_GEOCODING" or "USER".
     */
    @SerializedName("source")
    @DatabaseField(columnName = "source")
    private String source;

    /**
     * Id of the client's address record this address stands for.
     */
    @SerializedName("addrId")
    @DatabaseField(columnName = "addr_id")
    private Long addrId;

    @SerializedName("notes")
    @DatabaseField(columnName = "notes")
    private String notes;

    public Address() {
    }

    /**
     * Copies the stored ids first, through the parent, and then the address fields.
     */
    public Address(Address org) {
        super(org);
        copyAddressFields(org);
    }

    /**
     * Copies the address data, not the ids of the stored row.
     */
    protected void copyAddressFields(Address org) {
        // Subclasses can call this to take another address's data while keeping their own row ids.
        address = org.address;
        alias = org.alias;
        details = org.details;
        latitude = org.latitude;
        longitude = org.longitude;
        specialPlaceType = org.specialPlaceType;
        specialPlaceTypeName = org.specialPlaceTypeName;
        source = org.source;
        addrId = org.addrId;
        notes = org.notes;
    }

    @Override
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getSpecialPlaceType() {
        return specialPlaceType;
    }

    public void setSpecialPlaceType(int specialPlaceType) {
        this.specialPlaceType = specialPlaceType;
    }

    public String getSpecialPlaceTypeName() {
        return specialPlaceTypeName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Long getAddrId() {
        return addrId;
    }

    public void setAddrId(Long addrId) {
        this.addrId = addrId;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean isAirport() {
        return specialPlaceType == AIRPORT_PLACE_TYPE;
    }

    /**
     * Type 0 is also the default of plain addresses, so only a typed meeting place (one with a
     * type name) counts as a station.
     */
    public boolean isStation() {
        return specialPlaceType == STATION_PLACE_TYPE && StringUtils.isNotEmpty(specialPlaceTypeName);
    }

    /**
     * The alias, when there is one, in front of the address text: "Home, 1 High Street".
     */
    public String getFormattedAddress() {
        // Example: alias "Home" with address "1 High Street" gives "Home, 1 High Street". Alias
        // "Home" with a blank address gives "Home". A blank alias gives the address as it is, null
        // included.
        if (StringUtils.isNotBlank(alias)) {
            return StringUtils.isNotBlank(address) ? alias + ", " + address : alias;
        }
        return address;
    }

    public boolean isDifferentLocation(GeoPoint point) {
        // Compares coordinates exactly, so any difference, however small, counts as a different
        // location; point must not be null.
        return point.getLatitude() != latitude || point.getLongitude() != longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The parent check rejects other classes and differing account or server ids. When neither
        // side has a server id, it needs the same non-zero local id.
        if (!super.equals(o)) return false;

        Address that = (Address) o;

        // Double.compare treats 0.0 and -0.0 as different and NaN as equal to itself. source is
        // not compared, so two addresses that differ only in where their text came from are equal.
        return Double.compare(that.latitude, latitude) == 0
                && Double.compare(that.longitude, longitude) == 0
                && specialPlaceType == that.specialPlaceType
                && ObjectUtils.equals(address, that.address)
                && ObjectUtils.equals(alias, that.alias)
                && ObjectUtils.equals(details, that.details)
                && ObjectUtils.equals(specialPlaceTypeName, that.specialPlaceTypeName)
                && ObjectUtils.equals(addrId, that.addrId)
                && ObjectUtils.equals(notes, that.notes);
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals also compares, so equal addresses hash alike.
        int result = super.hashCode();
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (alias != null ? alias.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The whole object travels as one serialized value; CREATOR reads it back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes every field, the parent's ids included, because both classes are
        // Serializable. The parent's field order for readFromParcel does not apply to Address
        // parcels.
        dest.writeSerializable(this);
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            // The result may be a subclass instance, since writeToParcel serializes the runtime
            // object.
            return (Address) source.readSerializable();
        }

        @Override
        public Address[] newArray(int size) {
            // Every slot starts as null.
            return new Address[size];
        }
    };
}
