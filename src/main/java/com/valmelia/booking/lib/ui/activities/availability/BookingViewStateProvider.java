package com.valmelia.booking.lib.ui.activities.availability;

import e.a.a.g_2;
import e.a.a.k;
import e.a.a.l.a;

public class BookingViewStateProvider extends k
{

	@Override
	public a<? extends g_2> getViewState()
	{
		return new BookingAvailabilityViewState();
	}

}
