package com.valmelia.booking.lib.ui.activities.booking.address.map;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Place;

import e.a.a.l.a;
import e.a.a.l.b;

import java.util.Set;

/**
 * Each method wraps the call in a command and passes it to mViewCommands. When views are attached,
 * it calls each of them and then passes the command to mViewCommands again. With no view attached,
 * only the first mViewCommands call happens.
 */
public class AddressMapViewState extends a<AddressMapView> implements AddressMapView {

    @Override
    public void hideProgress( ) {
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        mViewCommands.b(hideProgressCommand);
        Set<AddressMapView> views = mViews;

        // mViews may be null or empty. In that case no view is called and the second mViewCommands
        // call is skipped.
        if (views != null && !views.isEmpty()) {
            for (AddressMapView view : mViews) {
                view.hideProgress();
            }
            mViewCommands.a(hideProgressCommand);
        }
    }

    @Override
    public void showError(BookingException error) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        mViewCommands.b(showErrorCommand);
        Set<AddressMapView> views = mViews;

        if (views != null && !views.isEmpty()) {
            for (AddressMapView view : mViews) {
                view.showError(error);
            }
            mViewCommands.a(showErrorCommand);
        }
    }

    @Override
    public void showProgress( ) {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        mViewCommands.b(showProgressCommand);
        Set<AddressMapView> views = mViews;

        if (views != null && !views.isEmpty()) {
            for (AddressMapView view : mViews) {
                view.showProgress();
            }
            mViewCommands.a(showProgressCommand);
        }
    }

    @Override
    public void completeWithPlace(Place place) {
        CompleteCommand completeCommand = new CompleteCommand(place);
        mViewCommands.b(completeCommand);
        Set<AddressMapView> views = mViews;

        if (views != null && !views.isEmpty()) {
            for (AddressMapView view : mViews) {
                view.completeWithPlace(place);
            }
            mViewCommands.a(completeCommand);
        }
    }

    /**
     * Commands capture their argument at creation, and apply repeats the same view call with it.
     * Each carries a tag and the e.a.a.l.d.b class.
     */
    public class ShowErrorCommand extends b<AddressMapView> {
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            super("showError", e.a.a.l.d.b.class);
            this.error = error;
        }

        @Override
        public void apply(AddressMapView view) {
            view.showError(error);
        }
    }

    public class HideProgressCommand extends b<AddressMapView> {
        HideProgressCommand() {
            super("hideProgress", e.a.a.l.d.b.class);

        }

        @Override
        public void apply(AddressMapView view) {
            view.hideProgress();
        }
    }

    public class ShowProgressCommand extends b<AddressMapView> {
        ShowProgressCommand() {
            super("showProgress", e.a.a.l.d.b.class);

        }

        @Override
        public void apply(AddressMapView view) {
            view.showProgress();
        }
    }

    public class CompleteCommand extends b<AddressMapView> {
        public final Place place;

        CompleteCommand(Place place) {
            // The tag is "complete", not the method name completeWithPlace.
            super("complete", e.a.a.l.d.b.class);
            this.place = place;
        }

        @Override
        public void apply(AddressMapView view) {
            view.completeWithPlace(place);
        }
    }
}
