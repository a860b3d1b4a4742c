package com.valmelia.booking.lib.ui.activities.booking.passengers;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

/**
 * Stands between PassengersPresenter and its views, turning returnCount into a CompleteCommand
 * that mViewCommands receives before delivery.
 */
public class PassengersViewState extends MvpViewState<PassengersView> implements PassengersView {

    // CompleteCommand - complete
    public class CompleteCommand extends ViewCommand<PassengersView> {
        public final int count;
        CompleteCommand(int count) {
            // Registered under "complete" with AddToEndStrategy, which keeps the command in the
            // queue replayed to views that attach later.
            super("complete", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(PassengersView mvpView) {
            mvpView.returnCount(count);
        }
    }

    @Override
    public void returnCount(int count) {
        CompleteCommand command = new CompleteCommand(count);
        // The command reaches mViewCommands.beforeApply even when no view is attached, and mViewCommands.afterApply
        // is called only after delivery.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PassengersView view : mViews) {
            // Each attached view gets the count directly, and the fragment passes it to its
            // activity.
            view.returnCount(count);
        }

        mViewCommands.afterApply(command);
    }

}
