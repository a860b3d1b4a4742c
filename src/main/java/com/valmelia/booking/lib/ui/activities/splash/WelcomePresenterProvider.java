/*
 * Tells the Moxy framework how to create and attach the WelcomeActivity presenter.
 * getPresenterFields returns one field descriptor. That descriptor's providePresenter builds a new
 * WelcomePresenter, and its bind stores it in the activity's package-private presenter field.
 */
package com.valmelia.booking.lib.ui.activities.splash;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class WelcomePresenterProvider extends PresenterBinder<WelcomeActivity> {

    public class WelcomePresenterBinder extends PresenterField<WelcomeActivity> {
        public WelcomePresenterBinder() {
            // The tag "welcomePresenter" with LOCAL type scopes the presenter to this activity
            // instance; no presenter id is given.
            super("welcomePresenter", PresenterType.LOCAL, null, WelcomePresenter.class);

        }

        @Override
        public MvpPresenter<?> providePresenter(WelcomeActivity delegateProvider) {
            return new WelcomePresenter();
        }

        @Override
        public void bind(WelcomeActivity delegate, MvpPresenter presenter) {
            delegate.presenter = (WelcomePresenter) presenter;
        }

    }

    @Override
    public List<PresenterField<WelcomeActivity>> getPresenterFields() {
        List<PresenterField<WelcomeActivity>> list = new ArrayList<>();
        list.add(new WelcomePresenterBinder());
        return list;
    }

}
