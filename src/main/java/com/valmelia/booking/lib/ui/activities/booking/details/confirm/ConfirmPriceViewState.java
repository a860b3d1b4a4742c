package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * View state of BookingSourceView, which has no commands of its own.
 */
public class ConfirmPriceViewState extends MvpViewState<BookingSourceView> implements BookingSourceView {
}
