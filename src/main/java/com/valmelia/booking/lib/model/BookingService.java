/*
 * Describes a bookable service that is read from JSON through Gson names, stored in the "services"
 * table through ORMLite and BookingServiceDao, and passed between Android components as a
 * Parcelable. It extends AbstractStorableEntity, and its copy constructor, equals, hashCode and
 * parcel writing each run the superclass part first. The parcel layout is the superclass fields,
 * then the scalar fields, then a marker for the parameter list followed by the list, and last the
 * icon's constant name. CREATOR rebuilds an instance by reading the same layout in the same order.
 */
package com.valmelia.booking.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valmelia.booking.lib.store.database.BookingServiceDao;
import com.valmelia.booking.lib.utils.json.JsonField;
import com.valmelia.booking.lib.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "services", daoClass = BookingServiceDao.class)
public class BookingService extends AbstractStorableEntity implements Parcelable, Serializable {

    /**
     * The JSON key "type" is stored in the "mode" column.
     */
    @SerializedName("type")
    @DatabaseField(columnName = "mode", dataType = DataType.STRING)
    private String mode;

    @SerializedName("name")
    @DatabaseField(columnName = "name", dataType = DataType.STRING)
    private String name;

    @SerializedName("checkCapacityManagement")
    @DatabaseField(columnName = "checkCapacityManagement", dataType = DataType.BOOLEAN)
    private boolean checkCapacityManagement;

    @SerializedName("hideDriverInfoOnWebTracking")
    @DatabaseField(columnName = "hideDriverInfo", dataType = DataType.BOOLEAN)
    private boolean hideDriverInfo;

    @SerializedName("supportDeliveryConfirmation")
    @DatabaseField(columnName = "supportDeliveryConfirmation", dataType = DataType.BOOLEAN)
    private boolean supportDeliveryConfirmation;

    /**
     * Has no Gson name, unlike the other fields, and is marked with the project's JsonField
     * annotation.
     */
    @DatabaseField(columnName = "active", dataType = DataType.BOOLEAN)
    @JsonField
    private boolean active;

    @SerializedName("maxSeats")
    @DatabaseField(columnName = "maxSeats", dataType = DataType.INTEGER)
    private int maxSeats;

    @SerializedName("description")
    @DatabaseField(columnName = "description", dataType = DataType.STRING)
    private String description;

    /**
     * The whole list is stored in one column as a serialized object, so the field has to stay a
     * Serializable ArrayList.
     */
    @SerializedName("serviceParameters")
    @DatabaseField(columnName = "parameters", dataType = DataType.SERIALIZABLE)
    private ArrayList<ServiceParameter> serviceParameters = new ArrayList<>();

    @SerializedName("icon")
    @DatabaseField(columnName = "icon")
    private VehicleTypeIcon vehicleTypeIcon;

    public BookingService() {
        super();
    }

    public BookingService(BookingService org) {
        super(org);
        this.mode = org.mode;
        this.name = org.name;
        this.checkCapacityManagement = org.checkCapacityManagement;
        this.hideDriverInfo = org.hideDriverInfo;
        this.supportDeliveryConfirmation = org.supportDeliveryConfirmation;
        this.active = org.active;
        this.maxSeats = org.maxSeats;
        this.description = org.description;
        this.vehicleTypeIcon = org.vehicleTypeIcon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Fields held by AbstractStorableEntity must match before this class's own fields are
        // compared.
        if (!super.equals(o)) return false;

        BookingService that = (BookingService) o;

        if (active != that.active) return false;
        if (checkCapacityManagement != that.checkCapacityManagement) return false;
        if (hideDriverInfo != that.hideDriverInfo) return false;
        if (supportDeliveryConfirmation != that.supportDeliveryConfirmation) return false;
        // Each string check is null-safe: two nulls match, and one null against a non-null value
        // does not.
        if (mode != null ? !mode.equals(that.mode) : that.mode != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null)
            return false;
        if (maxSeats != that.maxSeats) return false;
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        if (serviceParameters != null ? !serviceParameters.equals(that.serviceParameters) : that.serviceParameters != null)
            return false;
        // The icon is an enum, so identity comparison is enough.
        return vehicleTypeIcon == that.vehicleTypeIcon;

    }

    @Override
    public int hashCode() {
        // The hash covers only a subset of the fields compared in equals, so equal objects still
        // hash alike.
        int result = super.hashCode();
        result = 31 * result + (mode != null ? mode.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (active ? 1 : 0);
        result = 31 * result + (checkCapacityManagement ? 1 : 0);
        result = 31 * result + (hideDriverInfo ? 1 : 0);
        result = 31 * result + (supportDeliveryConfirmation ? 1 : 0);
        result = 31 * result + maxSeats;
        return result;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Everything from the first "(" onward is dropped and the rest trimmed: "Taxi (4 seats)" gives
     * "Taxi", "(VIP)" gives "", and a null name gives "".
     */
    public String getFilteredServiceName() {
        String filteredName = "";
        if (name != null) {
            if (name.contains("(")) {
                filteredName = name.substring(0, name.indexOf("("))
                        .trim();
            } else {
                filteredName = name;
            }
        }
        return filteredName;
    }

    public int getMaxSeats() {
        return maxSeats;
    }

    /**
     * @return the mode
     */
    public String getMode() {
        return mode;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    public List<ServiceParameter> getServiceParameters() {
        // Returns the held list itself, so changes made by a caller are seen by this object.
        return serviceParameters;
    }

    public VehicleTypeIcon getVehicleTypeIcon() {
        return vehicleTypeIcon;
    }

    /**
     * @return the active
     */
    public boolean isActive() {
        return active;
    }

    public boolean isCheckCapacityManagement() {
        return checkCapacityManagement;
    }

    /**
     * @return the courrier
     */
    public boolean isCourrier() {
        // Reports the delivery-confirmation flag.
        return supportDeliveryConfirmation;
    }

    /**
     * @return true to hide driver information on web tracking page
     */
    public boolean isHideDriverInfo() {
        return hideDriverInfo;
    }

    /**
     * @param active the active to set
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields must be written first, because CREATOR calls readFromParcel before
        // reading anything else.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mode);
        dest.writeString(this.name);
        dest.writeInt(checkCapacityManagement ? 1 : 0);
        dest.writeInt(hideDriverInfo ? 1 : 0);
        dest.writeInt(supportDeliveryConfirmation ? 1 : 0);
        dest.writeInt(active ? 1 : 0);
        dest.writeInt(maxSeats);
        dest.writeString(description);
        // A -1 marker stands for a null list and 1 for a present list, so the reader knows whether
        // list data follows.
        if (serviceParameters == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            dest.writeTypedList(serviceParameters);
        }
        // The icon is written by constant name, or as null when absent.
        dest.writeString(vehicleTypeIcon != null ? vehicleTypeIcon.name() : null);
    }

    public static final Creator<BookingService> CREATOR = new Creator<BookingService>() {
        @Override
        public BookingService createFromParcel(Parcel source) {
            // Starts from the no-arg constructor, so fields that are not read keep their defaults.
            BookingService service = new BookingService();
            service.readFromParcel(source);
            service.mode = source.readString();
            service.name = source.readString();
            service.checkCapacityManagement = source.readInt() == 1;
            service.hideDriverInfo = source.readInt() == 1;
            service.supportDeliveryConfirmation = source.readInt() == 1;
            service.active = source.readInt() == 1;
            service.maxSeats = source.readInt();
            service.description = source.readString();
            // With a -1 marker, the field keeps the empty list set by its initializer, so a null
            // list comes back as an empty one.
            if (source.readInt() > 0) {
                service.serviceParameters = new ArrayList<ServiceParameter>();
                source.readTypedList(service.serviceParameters, ServiceParameter.CREATOR);
            }
            // The icon's constant name is turned back into the constant through the project's
            // CollectionUtils helper.
            service.vehicleTypeIcon = CollectionUtils.enumValueOf(VehicleTypeIcon.class, source.readString());
            return service;
        }

        @Override
        public BookingService[] newArray(int size) {
            return new BookingService[size];
        }
    };
}
