/*
 * Tells Moxy which presenter fields RateActivity has and how to fill them. getPresenterFields
 * lists the rating presenter first and RatingAvailability second; for each, Moxy calls
 * providePresenter to create it and bind to assign it. Both are built with no-arg constructors, so
 * RatingAvailability only gets its database, properties provider and WsClient once init is called
 * on it.
 */
package com.valmelia.booking.lib.ui.activities.booking.rating;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the two LOCAL presenters of RateActivity; each bind writes the activity field of the same name.
 */
public class RateActivityPresenterBinder extends PresenterBinder<RateActivity> {

    @Override
    public List<PresenterField<RateActivity>> getPresenterFields() {
        List<PresenterField<RateActivity>> res = new ArrayList<>();
        res.add(new PresenterField1());
        res.add(new RatingAvailabilityField());
        return res;
    }

    public class PresenterField1 extends PresenterField<RateActivity> {
        public PresenterField1() {
            // A null tag leaves the default tag; LOCAL ties the presenter to this activity.
            super("presenter", PresenterType.LOCAL, null, RatePresenter.class);
        }

        @Override
        public void bind(RateActivity target, MvpPresenter presenter) {
            // providePresenter below returns a RatePresenter, which this cast relies on.
            target.presenter = (RatePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RateActivity target) {
            return new RatePresenter();
        }
    }

    public class RatingAvailabilityField extends PresenterField<RateActivity> {
        public RatingAvailabilityField() {
            super("ratingAvailability", PresenterType.LOCAL, null, RatingAvailability.class);
        }

        @Override
        public void bind(RateActivity target, MvpPresenter presenter) {
            target.ratingAvailability = (RatingAvailability) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RateActivity target) {
            // The new instance's database, properties provider and WsClient stay null until init
            // runs.
            return new RatingAvailability();
        }
    }
}
