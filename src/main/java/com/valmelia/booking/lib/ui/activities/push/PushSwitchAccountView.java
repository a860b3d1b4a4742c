/*
 * Declares the push account-switch screen's commands beyond the progress and error calls inherited
 * from BookingView.
 */
package com.valmelia.booking.lib.ui.activities.push;

import com.valmelia.booking.ids.mvp.BookingView;

public interface PushSwitchAccountView extends BookingView {

    void showAccountInfo(String message);

    void closeScreen();

    void openNotificationScreen();
}
