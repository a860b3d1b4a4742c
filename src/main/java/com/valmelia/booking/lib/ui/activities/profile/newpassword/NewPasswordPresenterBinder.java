/*
 * Tells the MVP library how to create a NewPasswordPresenter and store it in
 * NewPasswordFragment.presenter. The single field is registered as LOCAL type under the tag
 * "presenter".
 */
package com.valmelia.booking.lib.ui.activities.profile.newpassword;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class NewPasswordPresenterBinder extends PresenterBinder<NewPasswordFragment> {

    public class LocalPresenterBinding extends PresenterField<NewPasswordFragment> {

        public LocalPresenterBinding() {
            // The arguments are the tag "presenter", LOCAL type, no presenter id, and the
            // presenter class.
            super("presenter", PresenterType.LOCAL, null, NewPasswordPresenter.class);
        }

        @Override
        public void bind(NewPasswordFragment target, MvpPresenter presenter) {
            // Writes the package-private field directly, which works because this binder shares
            // the fragment's package.
            target.presenter = (NewPasswordPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(NewPasswordFragment delegate) {
            // Builds a presenter without a LoginManager; the fragment supplies one in onCreate.
            return new NewPasswordPresenter();
        }
    }

    @Override
    public List<PresenterField<NewPasswordFragment>> getPresenterFields() {
        List<PresenterField<NewPasswordFragment>> presenterBindings = new ArrayList<>();
        presenterBindings.add(new LocalPresenterBinding());
        return presenterBindings;
    }
}
