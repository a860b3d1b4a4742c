/*
 * Moxy view state for AddressMapView that records four calls as commands and forwards them to the
 * attached views. Each method queues its command with beforeApply, calls every attached view and
 * only then runs afterApply. With no view attached it stops after queuing, so the command waits in
 * mViewCommands until a view attaches. The command classes at the end each hold one call and its
 * argument.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.map;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Place;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

import java.util.Set;

public class AddressMapViewState extends MvpViewState<AddressMapView> implements AddressMapView {

    @Override
    public void hideProgress( ) {
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        // beforeApply runs even when no view is attached, so the call is not lost.
        mViewCommands.beforeApply(hideProgressCommand);
        Set<AddressMapView> views = mViews;

        if (views != null && !views.isEmpty()) {
            for (AddressMapView view : mViews) {
                view.hideProgress();
            }
            // Under AddToEndStrategy the command stays in the queue after it is applied, so a view
            // that attaches later also receives it, in call order.
            mViewCommands.afterApply(hideProgressCommand);
        }
    }

    @Override
    public void showError(BookingException error) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        mViewCommands.beforeApply(showErrorCommand);
        Set<AddressMapView> views = mViews;

        if (views != null && !views.isEmpty()) {
            for (AddressMapView view : mViews) {
                view.showError(error);
            }
            mViewCommands.afterApply(showErrorCommand);
        }
    }

    @Override
    public void showProgress( ) {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        mViewCommands.beforeApply(showProgressCommand);
        Set<AddressMapView> views = mViews;

        if (views != null && !views.isEmpty()) {
            for (AddressMapView view : mViews) {
                view.showProgress();
            }
            mViewCommands.afterApply(showProgressCommand);
        }
    }

    @Override
    public void completeWithPlace(Place place) {
        // A completion queued while no view is attached finishes the next view that attaches.
        CompleteCommand completeCommand = new CompleteCommand(place);
        mViewCommands.beforeApply(completeCommand);
        Set<AddressMapView> views = mViews;

        if (views != null && !views.isEmpty()) {
            for (AddressMapView view : mViews) {
                view.completeWithPlace(place);
            }
            mViewCommands.afterApply(completeCommand);
        }
    }

    /**
     * Commands capture their argument at creation, and apply repeats the same view call with it.
     * Each carries a tag and the com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy class.
     */
    public class ShowErrorCommand extends ViewCommand<AddressMapView> {
        /**
         * Public and final, so the queued error can be read after creation; apply reuses this same
         * instance.
         */
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(AddressMapView view) {
            view.showError(error);
        }
    }

    public class HideProgressCommand extends ViewCommand<AddressMapView> {
        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);

        }

        @Override
        public void apply(AddressMapView view) {
            view.hideProgress();
        }
    }

    public class ShowProgressCommand extends ViewCommand<AddressMapView> {
        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);

        }

        @Override
        public void apply(AddressMapView view) {
            view.showProgress();
        }
    }

    public class CompleteCommand extends ViewCommand<AddressMapView> {
        public final Place place;

        CompleteCommand(Place place) {
            super("complete", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.place = place;
        }

        @Override
        public void apply(AddressMapView view) {
            view.completeWithPlace(place);
        }
    }
}
