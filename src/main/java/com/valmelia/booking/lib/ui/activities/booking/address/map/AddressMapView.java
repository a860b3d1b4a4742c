/*
 * View contract adding one call, completeWithPlace, which ends the screen with the chosen place.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.map;

import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.model.Place;

public interface AddressMapView extends BookingView {
    void completeWithPlace(Place place);
}
