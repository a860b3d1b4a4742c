/*
 * Adapter delegate for the full layout: it creates a FullServiceViewNoColor, whose icon is tinted
 * for errors in place of a coloured icon holder, and binds a service and its time.
 */
package com.valmelia.booking.lib.ui.activities.booking.map.adapter.delegate;

import android.content.Context;

import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.ui.activities.booking.map.adapter.view.FullServiceViewNoColor;

public class FullServiceAdapterDelegate extends ServiceAdapterDelegate<FullServiceViewNoColor> {
    @Override
    public void bind(FullServiceViewNoColor view, BookingService item, String responseTime, boolean active) {
        // The response time is set after bind so that it is not hidden again by the active-state
        // handling inside bind.
        view.bind(item, active);
        view.setResponseTime(responseTime);
    }

    @Override
    public FullServiceViewNoColor createView(Context context) {
        return new FullServiceViewNoColor(context, ViewIds.service_view_full);
    }
}
