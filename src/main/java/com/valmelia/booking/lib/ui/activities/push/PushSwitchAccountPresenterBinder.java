/*
 * Tells Moxy how to create PushSwitchAccountPresenter and place it into
 * PushSwitchAccountActivity.presenter. getPresenterFields returns a single binding, whose
 * providePresenter builds the presenter and whose bind casts and assigns it.
 */
package com.valmelia.booking.lib.ui.activities.push;

import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import com.arellomobile.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

public class PushSwitchAccountPresenterBinder extends com.arellomobile.mvp.PresenterBinder<PushSwitchAccountActivity> {

    @Override
    public List<PresenterField<PushSwitchAccountActivity>> getPresenterFields() {
        List<PresenterField<PushSwitchAccountActivity>> presenterBindings = new ArrayList();
        presenterBindings.add(new PushSwitchAccountPresenterBinding());
        return presenterBindings;
    }

    public class PushSwitchAccountPresenterBinding extends PresenterField<PushSwitchAccountActivity> {

        public PushSwitchAccountPresenterBinding() {
            // Arguments are the tag, the LOCAL presenter type, a null presenter id and the
            // presenter class; the class must match the cast in bind.
            super("pushSwitchAccountPresenter", PresenterType.LOCAL, (String)null, PushSwitchAccountPresenter.class);
        }

        @Override
        public void bind(PushSwitchAccountActivity target, MvpPresenter presenter) {
                target.presenter = (PushSwitchAccountPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PushSwitchAccountActivity delegate) {
            // Builds a new presenter on each call; its initialize still has to be called before it
            // is used.
            return (MvpPresenter)  new PushSwitchAccountPresenter();
        }
    }
}
