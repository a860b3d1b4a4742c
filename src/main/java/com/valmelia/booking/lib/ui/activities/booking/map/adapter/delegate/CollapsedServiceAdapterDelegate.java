/*
 * Adapter delegate for the collapsed layout: it creates a ServiceView from the collapsed layout id
 * and binds a service with its response time.
 */
package com.valmelia.booking.lib.ui.activities.booking.map.adapter.delegate;

import android.content.Context;

import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.ui.activities.booking.map.adapter.view.ServiceView;

public class CollapsedServiceAdapterDelegate extends ServiceAdapterDelegate<ServiceView> {
    @Override
    public void bind(ServiceView view, BookingService item, String responseTime, boolean active) {
        // Binds first, because bind sets the active state and an inactive view hides the response
        // time that the next line sets.
        view.bind(item, active);
        view.setResponseTime(responseTime);
    }

    @Override
    public ServiceView createView(Context context) {
        return new ServiceView(context, ViewIds.service_view_collapsed);
    }
}
