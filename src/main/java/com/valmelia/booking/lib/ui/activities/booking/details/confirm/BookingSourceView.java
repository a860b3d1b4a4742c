package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import com.arellomobile.mvp.MvpView;

/**
 * The booking sheet as the host of BookingSource, the price and validation source of the booking
 * it edits.
 */
public interface BookingSourceView extends MvpView {
}
