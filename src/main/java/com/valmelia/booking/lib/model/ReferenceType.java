package com.valmelia.booking.lib.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valmelia.booking.lib.store.database.ReferenceTypeDao;
import com.valmelia.booking.lib.utils.json.JsonField;

import org.apache.commons.lang3.ObjectUtils;

/**
 * A kind of business reference a booking may carry (cost centre, PO number ...). The JSON
 * "activityStatus" is read and written by ReferenceTypeAdapter; the column is "status".
 */
@DatabaseTable(tableName = "reference_types", daoClass = ReferenceTypeDao.class)
public class ReferenceType extends AbstractStorableEntity {

    private static final long serialVersionUID = 1L;

    public enum Status {
        CURRENT,
        ARCHIVED
    }

    @SerializedName("name")
    @DatabaseField(columnName = "name")
    private String name;

    @SerializedName("mandatory")
    @DatabaseField(columnName = "mandatory")
    private boolean mandatory;

    /**
     * The value must be one of the server's listed references; otherwise free text is allowed.
     */
    @SerializedName("mustBeInList")
    @DatabaseField(columnName = "must_be_in_list")
    private boolean mustBeInList;

    @JsonField
    @DatabaseField(columnName = "status")
    private Status status = Status.CURRENT;

    public String getName() {
        return name;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public boolean isMustBeInList() {
        return mustBeInList;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!super.equals(o)) return false;

        ReferenceType that = (ReferenceType) o;

        return mandatory == that.mandatory
                && mustBeInList == that.mustBeInList
                && status == that.status
                && ObjectUtils.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
