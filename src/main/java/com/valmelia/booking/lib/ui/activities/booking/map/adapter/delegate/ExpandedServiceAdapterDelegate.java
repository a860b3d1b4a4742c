/*
 * Adapter delegate for the expanded layout: it creates a FullServiceView, which also lists the
 * service's parameters, and binds a service and its response time.
 */
package com.valmelia.booking.lib.ui.activities.booking.map.adapter.delegate;

import android.content.Context;

import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.ui.activities.booking.map.adapter.view.FullServiceView;

public class ExpandedServiceAdapterDelegate extends ServiceAdapterDelegate<FullServiceView> {
    @Override
    public void bind(FullServiceView view, BookingService item, String responseTime, boolean active) {
        // Order matters: bind applies the active state, then the response time is shown unless the
        // view is in the error state.
        view.bind(item, active);
        view.setResponseTime(responseTime);
    }

    @Override
    public FullServiceView createView(Context context) {
        return new FullServiceView(context, ViewIds.service_view_expanded);
    }
}
