/*
 * Callbacks for the name step: onNameChecked receives an accepted name, and showError is
 * redeclared from BookingView.
 */
package com.valmelia.booking.lib.ui.activities.account.registration.name;

import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.exception.BookingException;

public interface ContactNameView extends BookingView {

    void onNameChecked(String name);

    @Override
    void showError(BookingException error);
}
