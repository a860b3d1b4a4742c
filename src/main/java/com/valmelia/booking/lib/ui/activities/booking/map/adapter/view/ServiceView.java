/*
 * A service page view that inflates the layout it is given and shows a service's name, description
 * and vehicle icon. It also handles the active, error, progress and response-time states. These
 * states share the error flag, so setResponseTime and setProgress act differently once
 * setError(true) has been called. The icon holder is coloured by state unless a subclass turns
 * withColor off.
 */
package com.valmelia.booking.lib.ui.activities.booking.map.adapter.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.valmelia.booking.ids.ColorIds;
import com.valmelia.booking.ids.DrawableIds;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.VehicleTypeIcon;

import androidx.core.content.ContextCompat;

public class ServiceView extends FrameLayout implements IServiceView {

    private TextView serviceName;
    private TextView serviceDescription;
    protected TextView responseTime;
    private ViewGroup iconHolder;
    protected ImageView iconService;
    protected View errorView;

    private boolean error;
    /**
     * Subclasses that handle state colours some other way set this to false in their constructor.
     */
    protected boolean withColor = true;

    public ServiceView(Context context, @LayoutRes int layout) {
        super(context);
        ServiceView.inflate(context, layout, this);
        this.serviceName = (TextView) findViewById(ResourceIds.name);
        this.serviceDescription = (TextView) findViewById(ResourceIds.description);
        this.responseTime = (TextView) findViewById(ResourceIds.response_time);
        this.iconHolder = (ViewGroup) findViewById(ResourceIds.icon_holder);
        this.errorView = this.findViewById(ResourceIds.error_view);
        this.iconService = (ImageView) findViewById(ResourceIds.icon_service);
    }

    @DrawableRes
    private int getServiceIcon(VehicleTypeIcon vehicleTypeIcon) {
        // A missing icon type falls back to the estate drawable, and so does any type not listed
        // below.
        if (vehicleTypeIcon == null) {
            return DrawableIds.ic_estate;
        }

        switch (vehicleTypeIcon) {
            case BIKE:
                return DrawableIds.ic_bike;
            case ECO:
                return DrawableIds.ic_eco;
            case EXECUTIVE:
                return DrawableIds.ic_executive;
            case MPV:
                return DrawableIds.ic_mpv;
            case PUSH_BIKE:
                return DrawableIds.ic_push_bike;
            case SALOON:
                return DrawableIds.ic_saloon;
            case VAN:
                return DrawableIds.ic_van;
            case ESTATE:
            default:
                return DrawableIds.ic_estate;
        }
    }

    @Override
    public void bind(BookingService item, boolean active) {
        // Name and description views may not exist in every layout, so they are set only when
        // found; the icon view has no such check.
        if (serviceName != null) {
            serviceName.setText(item.getFilteredServiceName());
        }
        if (serviceDescription != null) {
            serviceDescription.setText(item.getDescription());
        }
        iconService.setImageResource(getServiceIcon(item.getVehicleTypeIcon()));
        setActive(active);
    }

    @Override
    public void setActive(boolean active) {
        setIconHolderActive(active);
        // Becoming inactive hides both the time and the error. Becoming active does not show them
        // again; that is left to later setResponseTime or setError calls.
        if (!active) {
            responseTime.setVisibility(GONE);
            errorView.setVisibility(GONE);
        }
    }

    @Override
    public void setError(boolean error) {
        // Remembered so that later progress and response-time updates keep the error display in
        // place.
        this.error = error;
        responseTime.setVisibility(error ? GONE : VISIBLE);
        errorView.setVisibility(error ? VISIBLE : GONE);
        // An error shows the holder as inactive; clearing the error shows it as active again.
        setIconHolderActive(!error);
    }

    public void setIconHolderActive(boolean active) {
        if (withColor) {
            iconHolder.setBackgroundColor(ContextCompat.getColor(getContext(), active ? ColorIds.icon_holder_active : ColorIds.icon_holder_inactive));
        }
    }

    @Override
    public void setProgress(boolean progress) {
        // The error view appears only when progress is false and the error flag is set, and the
        // time is hidden during progress or error. For example, progress false with error true
        // shows the error and hides the time.
        errorView.setVisibility(!progress && error ? VISIBLE : GONE);
        responseTime.setVisibility(progress || error ? GONE : VISIBLE);
    }

    @Override
    public void setResponseTime(String time) {
        // While in error, a new time is ignored completely: it is not even stored in the text
        // view, so clearing the error shows the previous text.
        if (!error) {
            responseTime.setText(time);
            responseTime.setVisibility(VISIBLE);
        }
    }
}
