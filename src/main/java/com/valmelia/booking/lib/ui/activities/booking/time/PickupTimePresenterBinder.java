/*
 * Tells Moxy how to fill the presenter field of PickupTimeFragment. getPresenterFields returns one
 * field description. Moxy asks that description for a new PickupTimePresenter when none is stored
 * under its tag, and bind then writes the instance into the fragment.
 */
package com.valmelia.booking.lib.ui.activities.booking.time;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Moxy binder that declares the single presenter field of PickupTimeFragment.
 */
public class PickupTimePresenterBinder extends PresenterBinder<PickupTimeFragment> {

    @Override
    public List<PresenterField<PickupTimeFragment>> getPresenterFields() {
        List<PresenterField<PickupTimeFragment>> list = new ArrayList<PresenterField<PickupTimeFragment>>();
        list.add(new PickupTimePresenterField());
        return list;
    }

    public class PickupTimePresenterField extends PresenterField<PickupTimeFragment> {

        public PickupTimePresenterField() {
            // Tag "presenter", LOCAL type and a null id, so the presenter is kept for this
            // fragment and not shared with other views.
            super("presenter", PresenterType.LOCAL, null, PickupTimePresenter.class);
        }

        @Override
        public void bind(PickupTimeFragment target, MvpPresenter presenter) {
            // The cast throws ClassCastException if Moxy hands over a presenter of any other
            // class.
            target.presenter = (PickupTimePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PickupTimeFragment delegateView) {
            return new PickupTimePresenter();
        }
    }
}
