/*
 * Hands out a new DefaultViewState on each getViewState call, giving
 * BookingPickupAnalyticsPresenter a generic view state without screen-specific commands.
 */
package com.valmelia.booking.lib.ui.activities.booking.map;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.DefaultViewState;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class BookingPickupAnalyticsPresenter$$ViewStateProvider extends ViewStateProvider
{
  @Override
  public MvpViewState<? extends MvpView> getViewState()
  {
    return new DefaultViewState();
  }
}
