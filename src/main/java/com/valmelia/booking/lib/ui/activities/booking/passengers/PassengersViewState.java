package com.valmelia.booking.lib.ui.activities.booking.passengers;

import e.a.a.l.a;
import e.a.a.l.b;

public class PassengersViewState extends a<PassengersView> implements PassengersView {

    // CompleteCommand - complete
    public class CompleteCommand extends b<PassengersView> {
        public final int count;
        CompleteCommand(int count) {
            // The tag is "complete", although the command calls returnCount.
            super("complete", e.a.a.l.d.b.class);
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
        // The command reaches mViewCommands.b even when no view is attached, and mViewCommands.a
        // is called only after delivery.
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PassengersView view : mViews) {
            view.returnCount(count);
        }

        mViewCommands.a(command);
    }

}
