/*
 * Tells the MVP library about the single presenter field of DeepLinkRouterActivity.
 * providePresenter creates a new DeepLinkRouterPresenter, and bind assigns it to the activity's
 * package-visible presenter field. The field is declared LOCAL with no tag.
 */
package com.valmelia.booking.lib.ui.activities.deeplinking;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class DeepLinkRouterPresenterBinder extends PresenterBinder<DeepLinkRouterActivity>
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
			// The "presenter" string names the activity field; LOCAL with a null tag gives this
			// activity its own presenter rather than a shared one.
			super("presenter", PresenterType.LOCAL, null, DeepLinkRouterPresenter.class);
		}

		@Override
		public void bind(DeepLinkRouterActivity delegate, MvpPresenter presenter)
		{
			// Cast needed because the library passes a raw MvpPresenter.
			delegate.presenter = (DeepLinkRouterPresenter) presenter;
		}

		@Override
		public MvpPresenter<?> providePresenter(DeepLinkRouterActivity delegate)
		{
			return new DeepLinkRouterPresenter();
		}
	}
}
