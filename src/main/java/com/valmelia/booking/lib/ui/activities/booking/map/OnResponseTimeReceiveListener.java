package com.valmelia.booking.lib.ui.activities.booking.map;

import com.valmelia.booking.lib.model.ResponseTimeRange;

/**
 * Told each time the availability check brings a response time for the pickup point.
 */
public interface OnResponseTimeReceiveListener {
    void onResponseTimeReceived(ResponseTimeRange responseTimeRange);
}
