/*
 * Holds one account booking setting as a key and a text value in the "booking_properties" table,
 * read and written through MagentaBaseDao. The no-argument constructor leaves both null for the
 * database layer to fill, and the two-argument one sets them directly.
 */
package com.valmelia.booking.lib.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valmelia.booking.lib.store.database.MagentaBaseDao;

import org.apache.commons.lang3.ObjectUtils;

/**
 * One booking setting of the account as key and text value, looked up by "property_key".
 */
@DatabaseTable(tableName = "booking_properties", daoClass = MagentaBaseDao.class)
public class BookingProperty extends AbstractStorableEntity {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = "property_key")
    private String key;

    @DatabaseField(columnName = "property_value")
    private String value;

    public BookingProperty() {
    }

    public BookingProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!super.equals(o)) return false;

        BookingProperty that = (BookingProperty) o;

        return ObjectUtils.equals(key, that.key) && ObjectUtils.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        // Only the key joins the base hash, so settings with equal keys but different values hash
        // alike while still comparing unequal.
        int result = super.hashCode();
        result = 31 * result + (key != null ? key.hashCode() : 0);
        return result;
    }
}
