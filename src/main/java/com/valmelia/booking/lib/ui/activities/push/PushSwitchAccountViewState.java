/*
 * Records every PushSwitchAccountView call as a Moxy ViewCommand and relays it to the attached
 * screens, keeping a queue for screens that attach later. Each override wraps its arguments in one
 * of the nested command classes, and each class's apply repeats the call directly on a view when
 * Moxy replays the queue. All commands use AddToEndStrategy, so nothing is removed after delivery
 * and replay follows call order. PushSwitchAccountViewStateProvider creates instances of this
 * class.
 */
package com.valmelia.booking.lib.ui.activities.push;

import com.valmelia.booking.lib.exception.BookingException;

import java.util.Iterator;

/**
 * Each method hands a new command to mViewCommands.beforeApply and calls every attached view. It passes the
 * command to mViewCommands.afterApply only when mViews is non-null and non-empty.
 */
public class PushSwitchAccountViewState extends com.arellomobile.mvp.viewstate.MvpViewState<PushSwitchAccountView> implements PushSwitchAccountView {

    @Override
    public void showAccountInfo(String accountInfo) {
        // The account text is queued as a ShowLongMessageCommand, whose tag is showLongMessage
        // rather than the method name.
        ShowLongMessageCommand showLongMessageCommand = new ShowLongMessageCommand(accountInfo);
        // Queuing happens before the null and empty check, so text posted while no screen is
        // attached still reaches one that attaches later.
        this.mViewCommands.beforeApply(showLongMessageCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PushSwitchAccountView view = (PushSwitchAccountView)iterator.next();
                view.showAccountInfo(accountInfo);
            }

            this.mViewCommands.afterApply(showLongMessageCommand);
        }

    }

    /**
     * Both progress commands stay queued, so a screen attached after showProgress and then
     * hideProgress replays VISIBLE then GONE and ends hidden.
     */
    @Override
    public void hideProgress() {
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        this.mViewCommands.beforeApply(hideProgressCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PushSwitchAccountView view = (PushSwitchAccountView)iterator.next();
                view.hideProgress();
            }

            this.mViewCommands.afterApply(hideProgressCommand);
        }

    }

    @Override
    public void closeScreen() {
        CloseScreenCommand closeScreenCommand = new CloseScreenCommand();
        // closeScreen is queued like the rest and reaches the activity's onBackPressed through
        // each attached view.
        this.mViewCommands.beforeApply(closeScreenCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PushSwitchAccountView view = (PushSwitchAccountView)iterator.next();
                view.closeScreen();
            }

            this.mViewCommands.afterApply(closeScreenCommand);
        }

    }

    /**
     * The BookingException is held by reference in the command and replayed as the same object.
     */
    @Override
    public void showError(BookingException error) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        this.mViewCommands.beforeApply(showErrorCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PushSwitchAccountView view = (PushSwitchAccountView)iterator.next();
                view.showError(error);
            }

            this.mViewCommands.afterApply(showErrorCommand);
        }

    }

    @Override
    public void showProgress() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        this.mViewCommands.beforeApply(showProgressCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PushSwitchAccountView view = (PushSwitchAccountView)iterator.next();
                view.showProgress();
            }

            this.mViewCommands.afterApply(showProgressCommand);
        }

    }

    @Override
    public void openNotificationScreen() {
        OpenNotificationScreenCommand openNotificationScreenCommand = new OpenNotificationScreenCommand();
        // The command carries no arguments because the activity reads the PendingIntent from its
        // own launch intent.
        this.mViewCommands.beforeApply(openNotificationScreenCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PushSwitchAccountView view = (PushSwitchAccountView)iterator.next();
                view.openNotificationScreen();
            }

            this.mViewCommands.afterApply(openNotificationScreenCommand);
        }

    }

    public class ShowLongMessageCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PushSwitchAccountView> {
        public final String message;

        /**
         * Package-private, so these commands are built only from within this package, here by
         * showAccountInfo.
         */
        ShowLongMessageCommand(String message) {
            // The tag is only a label for tag-matching strategies; AddToEndStrategy queues the
            // command whatever its tag.
            super("showLongMessage", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(PushSwitchAccountView viewState) {
            viewState.showAccountInfo(this.message);
        }
    }

    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PushSwitchAccountView> {
        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PushSwitchAccountView viewState) {
            viewState.hideProgress();
        }
    }

    public class CloseScreenCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PushSwitchAccountView> {
        CloseScreenCommand() {
            super("closeScreen", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PushSwitchAccountView viewState) {
            viewState.closeScreen();
        }
    }

    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PushSwitchAccountView> {
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PushSwitchAccountView viewState) {
            viewState.showError(this.error);
        }
    }

    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PushSwitchAccountView> {
        ShowProgressCommand() {
            // ShowProgressCommand and HideProgressCommand hold no data, so their order in the
            // queue alone decides whether progress ends up visible.
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PushSwitchAccountView viewState) {
            viewState.showProgress();
        }
    }

    public class OpenNotificationScreenCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PushSwitchAccountView> {
        OpenNotificationScreenCommand() {
            super("openNotificationScreen", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PushSwitchAccountView viewState) {
            viewState.openNotificationScreen();
        }
    }
}
