package com.valmelia.booking.lib.ui.activities.booking.map.adapter.delegate;

import android.content.Context;
import android.view.View;

import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.ui.activities.booking.map.adapter.view.IServiceView;

/**
 * Makes and fills the page views of a services pager: which view class and layout a page uses.
 */
public abstract class ServiceAdapterDelegate<V extends View & IServiceView> {

    public abstract V createView(Context context);

    public abstract void bind(V view, BookingService item, String responseTime, boolean active);
}
