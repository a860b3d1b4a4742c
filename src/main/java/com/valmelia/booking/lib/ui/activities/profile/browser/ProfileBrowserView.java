/*
 * Declares the screen actions a profile browser view must handle, on top of those it gets from
 * BookingView.
 */
package com.valmelia.booking.lib.ui.activities.profile.browser;

import com.valmelia.booking.ids.mvp.BookingView;

public interface ProfileBrowserView extends BookingView {
    void openProfileEditor();

    void refreshInfo();

    void finish();

    void onLogout();

    void openOptionsMenu();

    void openPasswordConfirmation();
}
