/*
 * A stored list entry that wraps a whole Address, persisted by ORMLite in the special_addresses
 * table. Its place data (text, alias, coordinates, source) come from that reference when present.
 * setAddressRef copies the reference's remote id and text into their own columns, so rows stay
 * searchable by them. Recents are ordered by the numeric spec data, and the whole entity crosses
 * parcels as one Serializable.
 */
package com.valmelia.booking.lib.model;

import android.os.Parcel;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valmelia.booking.lib.store.database.MagentaBaseDao;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.math.NumberUtils;

import java.util.Comparator;

/**
 * A stored address of the user's lists. Column "type": 1 personal favourite, 2 meeting place,
 * 3 recent, 4 account favourite. The referenced Address is stored whole; its remote id and text
 * are copied to "remote_id" and "address_str" so rows can be looked up by them. "spec_data" holds
 * the alias, or for recents the time of last use.
 */
@DatabaseTable(tableName = "special_addresses", daoClass = MagentaBaseDao.class)
public class SpecialAddress extends AbstractStorableEntity implements Place, AliasableAddress {

    private static final long serialVersionUID = 1L;

    /**
     * Most recently used first.
     */
    public static final Comparator<SpecialAddress> COMPARATOR_BY_SPEC_DATA = new Comparator<SpecialAddress>() {
        @Override
        public int compare(SpecialAddress lhs, SpecialAddress rhs) {
            // The arguments are swapped to sort in descending order. Spec data "1700" against
            // "1500" gives Long.compare(1500, 1700) = -1, so "1700" comes first. Non-numeric spec
            // data counts as 0 and sorts after any positive value.
            return Long.compare(rhs.getSpecDataAsLong(), lhs.getSpecDataAsLong());
        }
    };

    @DatabaseField(columnName = "type")
    private int specialAddressType;

    @DatabaseField(columnName = "spec_data")
    private String specData;

    @DatabaseField(columnName = "address_str")
    private String addressStr;

    @DatabaseField(columnName = "address_ref", dataType = DataType.SERIALIZABLE)
    private Address addressRef;

    public SpecialAddress() {
    }

    public Address getAddressRef() {
        return addressRef;
    }

    public void setAddressRef(Address addressRef) {
        this.addressRef = addressRef;
        // This keeps remote_id and address_str in step with the reference, so lookups by them find
        // this row. A null reference clears both.
        setRemoteId(addressRef != null ? addressRef.getRemoteId() : null);
        addressStr = addressRef != null ? addressRef.getAddress() : null;
    }

    @Override
    public Address getAddressReference() {
        return addressRef;
    }

    public int getSpecialAddressType() {
        return specialAddressType;
    }

    public void setSpecialAddressType(int specialAddressType) {
        this.specialAddressType = specialAddressType;
    }

    public String getSpecData() {
        return specData;
    }

    public void setSpecData(String specData) {
        this.specData = specData;
    }

    /**
     * 0 when the spec data is not a number.
     */
    public long getSpecDataAsLong() {
        // Null spec data also gives 0.
        return NumberUtils.toLong(specData, 0L);
    }

    public Long getClientAddressId() {
        return addressRef != null ? addressRef.getAddrId() : null;
    }

    @Override
    public String getAddress() {
        // The copied text is used only when there is no reference.
        return addressRef != null ? addressRef.getAddress() : addressStr;
    }

    @Override
    public String getAlias() {
        return addressRef != null ? addressRef.getAlias() : null;
    }

    @Override
    public void setAlias(String alias) {
        // Without a reference the alias is dropped, and getAlias keeps returning null.
        if (addressRef != null) {
            addressRef.setAlias(alias);
        }
    }

    @Override
    public String getTitle() {
        return getAlias();
    }

    @Override
    public String getDescription() {
        return getAddress();
    }

    @Override
    public double getLatitude() {
        // The latitude is 0 when there is no reference, and so is the longitude below.
        return addressRef != null ? addressRef.getLatitude() : 0;
    }

    @Override
    public double getLongitude() {
        return addressRef != null ? addressRef.getLongitude() : 0;
    }

    @Override
    public String getSource() {
        return addressRef != null ? addressRef.getSource() : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only objects that super.equals accepts reach the cast below.
        if (!super.equals(o)) return false;

        SpecialAddress that = (SpecialAddress) o;

        return specialAddressType == that.specialAddressType
                && ObjectUtils.equals(specData, that.specData)
                && ObjectUtils.equals(addressRef, that.addressRef);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + specialAddressType;
        // specData is left out of the hash. Equal objects still hash alike, because equals
        // requires equal specData.
        result = 31 * result + (addressRef != null ? addressRef.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The entity goes in as a single Serializable, carrying every field including the stored
        // Address. CREATOR reads it back with readSerializable.
        dest.writeSerializable(this);
    }

    public static final Creator<SpecialAddress> CREATOR = new Creator<SpecialAddress>() {
        @Override
        public SpecialAddress createFromParcel(Parcel source) {
            return (SpecialAddress) source.readSerializable();
        }

        @Override
        public SpecialAddress[] newArray(int size) {
            return new SpecialAddress[size];
        }
    };
}
