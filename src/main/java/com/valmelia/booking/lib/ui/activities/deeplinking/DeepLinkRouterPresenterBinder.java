package com.valmelia.booking.lib.ui.activities.deeplinking;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import e.a.a.d_2;
import e.a.a.h;

import java.util.ArrayList;
import java.util.List;

public class DeepLinkRouterPresenterBinder extends h<DeepLinkRouterActivity>
{
	@Override
	public List<PresenterField<DeepLinkRouterActivity>> getPresenterFields()
	{
		List<PresenterField<DeepLinkRouterActivity>> presenters = new ArrayList<>();
		presenters.add(new DeepLinkRouterPresenterField());
		return presenters;
	}

	public class DeepLinkRouterPresenterField extends PresenterField<DeepLinkRouterActivity>
	{

		public DeepLinkRouterPresenterField()
		{
			super("presenter", PresenterType.LOCAL, null, DeepLinkRouterPresenter.class);
		}

		@Override
		public void bind(DeepLinkRouterActivity delegate, d_2 presenter)
		{
			delegate.presenter = (DeepLinkRouterPresenter) presenter;
		}

		@Override
		public d_2<?> providePresenter(DeepLinkRouterActivity delegate)
		{
			return new DeepLinkRouterPresenter();
		}
	}
}
