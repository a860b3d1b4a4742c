package com.valmelia.booking.lib.ui.activities.booking.address.map;

import com.valmelia.booking.ids.mvp.BookingView;

/**
 * The pin screen as the drop check drives it: search text, response time, warning, pin number
 * and the confirm button.
 */
public interface CheckDropView extends BookingView {
    void setSearchText(String text);

    void clearSearchText();

    void setConfirmEnabled(boolean enabled);

    void showResponseTime(Integer responseTime);

    void showWarning(String message, boolean dismissable);

    void hideWarning();

    void setPinNumber(int number);
}
