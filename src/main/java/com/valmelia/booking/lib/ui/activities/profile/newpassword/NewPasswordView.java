/*
 * Adds a same-password error and a success callback to the base BookingView contract.
 */
package com.valmelia.booking.lib.ui.activities.profile.newpassword;

import com.valmelia.booking.ids.mvp.BookingView;

public interface NewPasswordView extends BookingView {

    void showPasswordTheSameError();
    void onPasswordChanged();

}
