/*
 * Returns a new BookingAvailabilityViewState each time the MVP library asks this provider for a
 * view state.
 */
package com.valmelia.booking.lib.ui.activities.availability;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class BookingViewStateProvider extends ViewStateProvider
{

	@Override
	public MvpViewState<? extends MvpView> getViewState()
	{
		return new BookingAvailabilityViewState();
	}

}
