package com.valmelia.booking.lib.ui.activities.availability;

import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.ResponseTimeRange;

public interface BookingAvailabilityView extends BookingView {

    /**
     * Shows the received address
     */
    void onAddressReceived(Address address);

    /**
     * show booking service is available
     */
    void setAvailable();

    /**
     * show booking service is not available
     */
    void setNotAvailable();

    /**
     * Show booking time range
     */
    void setResponseTimeRange(ResponseTimeRange timeRange);

    /**
     * Set text for corresponding value
     */
    void setTimeValueText(String text);

    /**
     * Show the error state of the booking availability check
     */
    void showCheckBookingAvailabilityError(boolean value);

    /**
     * Shows a warning text. Closable is passed through from the view state unchanged.
     */
    void showWarning(String text, boolean closable);

    /**
     * Hides the warning shown by showWarning.
     */
    void hideWarning();

}
