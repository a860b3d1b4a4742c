package com.valmelia.booking.lib.ui.activities.booking.map.adapter.view;

import com.valmelia.booking.lib.model.BookingService;

/**
 * A page of the services pager: shows one service, its response time and its state.
 */
public interface IServiceView {
    void bind(BookingService item, boolean active);

    void setActive(boolean active);

    void setError(boolean error);

    void setProgress(boolean progress);

    void setResponseTime(String time);
}
