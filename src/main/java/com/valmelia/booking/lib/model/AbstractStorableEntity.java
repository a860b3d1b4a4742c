package com.valmelia.booking.lib.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.valmelia.booking.lib.utils.json.JsonField;

import java.io.Serializable;

/**
 * Ids shared by every stored model: the local row id ("_id"), the server id ("remote_id", JSON
 * "id") and the account the row belongs to ("account_id"). Local and account ids never travel in
 * JSON.
 */
public abstract class AbstractStorableEntity implements Entity, Serializable {

    @DatabaseField(columnName = "_id", generatedId = true)
    @JsonField
    private long localId;

    @SerializedName("id")
    @DatabaseField(columnName = "remote_id")
    private Long remoteId;

    @DatabaseField(columnName = "account_id")
    @JsonField
    private int accountId;

    protected AbstractStorableEntity() {
    }

    protected AbstractStorableEntity(AbstractStorableEntity org) {
        this.localId = org.localId;
        this.remoteId = org.remoteId;
        this.accountId = org.accountId;
    }

    @Override
    public long getLocalId() {
        return localId;
    }

    @Override
    public void setLocalId(long localId) {
        this.localId = localId;
    }

    @Override
    public Long getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(Long remoteId) {
        this.remoteId = remoteId;
    }

    @Override
    public int getAccountId() {
        return accountId;
    }

    @Override
    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ids; readFromParcel reads them back in the same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(localId);
        dest.writeValue(remoteId);
        dest.writeInt(accountId);
    }

    public void readFromParcel(Parcel source) {
        localId = source.readLong();
        remoteId = (Long) source.readValue(Long.class.getClassLoader());
        accountId = source.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // The local id is storage detail: a server copy and its stored row compare equal.
        AbstractStorableEntity that = (AbstractStorableEntity) o;

        if (accountId != that.accountId) return false;
        if (remoteId == null && that.remoteId == null) {
            return localId != 0 && localId == that.localId;
        }
        return remoteId != null ? remoteId.equals(that.remoteId) : that.remoteId == null;
    }

    @Override
    public int hashCode() {
        int result = remoteId != null ? remoteId.hashCode() : 0;
        result = 31 * result + accountId;
        return result;
    }
}
