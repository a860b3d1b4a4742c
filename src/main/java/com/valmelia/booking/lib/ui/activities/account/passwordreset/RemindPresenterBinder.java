/*
 * Tells the MVP library how to supply RemindPasswordFragment's presenter. It lists one field, of
 * type WEAK, whose tag matches RemindPasswordPresenterBinding in the activity's binder.
 * providePresenter builds a new RemindPasswordPresenter, and bind writes it into the fragment's
 * package-private field, which onViewCreated then uses.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;

import java.util.ArrayList;
import java.util.List;

public class RemindPresenterBinder extends PresenterBinder<RemindPasswordFragment> {

    @Override
    public List<PresenterField<RemindPasswordFragment>> getPresenterFields() {
        List<PresenterField<RemindPasswordFragment>> presenters = new ArrayList<>();
        presenters.add(new RemindPresenterBinding());
        return presenters;
    }


    public class RemindPresenterBinding extends PresenterField<RemindPasswordFragment> {
        public RemindPresenterBinding() {
            super("RemindPasswordViaSmsPresenter", PresenterType.WEAK, null, RemindPasswordPresenter.class);
        }

        public void bind(RemindPasswordFragment target, MvpPresenter presenter) {
            target.presenter = (RemindPasswordPresenter) presenter;
        }

        public MvpPresenter<?> providePresenter(RemindPasswordFragment delegateView) {
            return new RemindPasswordPresenter();
        }
    }
}
