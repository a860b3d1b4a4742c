/*
 * Stands between a presenter and its AirportBookingView instances. Each of the three view calls is
 * wrapped in a command object, given to the Moxy command queue, then forwarded to every attached
 * view. The queued commands let a view that attaches later, or is recreated, be brought up to date
 * by replaying each command's apply against it. All three commands use AddToEndStrategy, so each
 * call adds another entry rather than replacing an earlier one.
 */
package com.valmelia.booking.lib.ui.activities;

import com.valmelia.booking.lib.model.Booking;

import java.util.Iterator;

public class AirportBookingViewState extends com.arellomobile.mvp.viewstate.MvpViewState<AirportBookingView> implements AirportBookingView {

    @Override
    public void updateBooking(Booking booking) {
        UpdateBookingCommand command = new UpdateBookingCommand(booking);
        // The command is queued before the view check, so a call made while no view is attached is
        // still kept for replay; the early return then skips afterApply.
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        // Views already attached get the change now, instead of waiting for a replay.
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            AirportBookingView view = (AirportBookingView) iterator.next();
            view.updateBooking(booking);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showStop(Booking booking, int position, boolean pickup) {
        ShowStopCommand command = new ShowStopCommand(booking, position, pickup);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            AirportBookingView view = (AirportBookingView) iterator.next();
            view.showStop(booking, position, pickup);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        SetSubmitEnabledCommand command = new SetSubmitEnabledCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            AirportBookingView view = (AirportBookingView) iterator.next();
            view.setSubmitEnabled(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    public class UpdateBookingCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AirportBookingView> {
        public final Booking booking;

        UpdateBookingCommand(Booking booking) {
            // The tag equals the view method name. With AddToEndStrategy, two updateBooking calls
            // leave two commands, and a replay applies both in call order, so the later booking is
            // applied last.
            super("updateBooking", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.booking = booking;
        }

        @Override
        public void apply(AirportBookingView mvpView) {
            mvpView.updateBooking(this.booking);
        }
    }

    public class ShowStopCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AirportBookingView> {
        public final Booking booking;
        public final int position;
        public final boolean pickup;

        ShowStopCommand(Booking booking, int position, boolean pickup) {
            // position and pickup are stored as given, with no range check here, so a replay
            // passes exactly the values the presenter sent.
            super("showStop", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.booking = booking;
            this.position = position;
            this.pickup = pickup;
        }

        @Override
        public void apply(AirportBookingView mvpView) {
            mvpView.showStop(this.booking, this.position, this.pickup);
        }
    }

    public class SetSubmitEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AirportBookingView> {
        public final boolean enabled;

        SetSubmitEnabledCommand(boolean enabled) {
            super("setSubmitEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(AirportBookingView mvpView) {
            mvpView.setSubmitEnabled(this.enabled);
        }
    }
}
