/*
 * Returns a new DeepLinkRouterViewState each time the MVP library asks this provider for a view
 * state.
 */
package com.valmelia.booking.lib.ui.activities.deeplinking;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class DeepLinkRouterViewStateProvider extends ViewStateProvider
{
	@Override
	public MvpViewState<? extends MvpView> getViewState()
	{
		return new DeepLinkRouterViewState();
	}
}
