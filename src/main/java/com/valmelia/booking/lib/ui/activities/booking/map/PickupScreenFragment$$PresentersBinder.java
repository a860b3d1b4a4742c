/*
 * Supplies the com.arellomobile.mvp library with the three presenter fields of
 * PickupScreenFragment. The library calls getPresenterFields for the list, calls providePresenter
 * to build a presenter when its store has none under the field's tag, and calls bind to put that
 * presenter into the fragment's package-private field. The fragment never assigns these fields
 * itself.
 */
package com.valmelia.booking.lib.ui.activities.booking.map;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.valmelia.booking.lib.ui.activities.availability.BookingPresenter;

import java.util.ArrayList;
import java.util.List;

public class PickupScreenFragment$$PresentersBinder extends PresenterBinder<PickupScreenFragment> {
    @Override
    public List<PresenterField<PickupScreenFragment>> getPresenterFields() {
        // Each entry here matches one @InjectPresenter field in PickupScreenFragment.
        List<PresenterField<PickupScreenFragment>> presenters = new ArrayList<>();
        presenters.add(new pickupPresenterBinder());
        presenters.add(new checkBookingAvailabilityPresenterBinder());
        presenters.add(new vehiclesPresenterBinder());
        return presenters;
    }

    public class pickupPresenterBinder extends PresenterField<PickupScreenFragment> {
        public pickupPresenterBinder() {
            // GLOBAL keys the presenter by the tag "pickupPresenter" alone, so any view asking for
            // a GLOBAL presenter with that tag gets this same instance. This matches the type =
            // PresenterType.GLOBAL on the fragment's field.
            super("pickupPresenter", PresenterType.GLOBAL, null, PickupScreenPresenter.class);
        }

        @Override
        public void bind(PickupScreenFragment target, MvpPresenter presenter) {
            // The cast must match the class passed to super, because the library hands back
            // whatever providePresenter or its store produced.
            target.pickupPresenter = (PickupScreenPresenter) presenter;

        }

        @Override
        public MvpPresenter<?> providePresenter(PickupScreenFragment delegated) {
            return new PickupScreenPresenter();
        }
    }

    public class checkBookingAvailabilityPresenterBinder extends PresenterField<PickupScreenFragment> {
        public checkBookingAvailabilityPresenterBinder() {
            // LOCAL scopes the presenter to this fragment's delegate rather than sharing it by
            // tag.
            super("checkBookingAvailabilityPresenter", PresenterType.LOCAL, null, BookingPresenter.class);
        }

        @Override
        public void bind(PickupScreenFragment target, MvpPresenter presenter) {
            target.checkBookingAvailabilityPresenter = (BookingPresenter) presenter;

        }

        @Override
        public MvpPresenter<?> providePresenter(PickupScreenFragment delegated) {
            return new BookingPresenter();
        }
    }

    public class vehiclesPresenterBinder extends PresenterField<PickupScreenFragment> {
        public vehiclesPresenterBinder() {
            super("vehiclesPresenter", PresenterType.LOCAL, null, VehiclesPresenter.class);
        }

        @Override
        public void bind(PickupScreenFragment target, MvpPresenter presenter) {
            target.vehiclesPresenter = (VehiclesPresenter) presenter;

        }

        @Override
        public MvpPresenter<?> providePresenter(PickupScreenFragment delegated) {
            return new VehiclesPresenter();
        }
    }
}
