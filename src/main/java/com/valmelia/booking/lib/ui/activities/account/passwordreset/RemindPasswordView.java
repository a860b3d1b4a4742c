/*
 * Adds the reminder screen's own calls to BookingView: a success signal, showing an email and
 * raising the keyboard.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.valmelia.booking.ids.mvp.BookingView;

interface RemindPasswordView extends BookingView {
    void onRemindSuccess();

    void showEmail(String email);

    void showKeyboard();
}
