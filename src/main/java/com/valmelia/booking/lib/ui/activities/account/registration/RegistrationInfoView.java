/*
 * Lets a view receive the five registration values that the presenter sends each time it
 * refreshes.
 */
package com.valmelia.booking.lib.ui.activities.account.registration;

import com.valmelia.booking.ids.mvp.BookingView;

public interface RegistrationInfoView extends BookingView {

    void updateInfo(String title, String name, String phone, String mail, String accessKey);

}
