package com.valmelia.booking.lib.ui.activities.push;

import com.valmelia.booking.lib.exception.BookingException;

import java.util.Iterator;

/**
 * Each method hands a new command to mViewCommands.b and calls every attached view. It passes the
 * command to mViewCommands.a only when mViews is non-null and non-empty.
 */
public class PushSwitchAccountViewState extends e.a.a.l.a<PushSwitchAccountView> implements PushSwitchAccountView {

    @Override
    public void showAccountInfo(String accountInfo) {
        ShowLongMessageCommand showLongMessageCommand = new ShowLongMessageCommand(accountInfo);
        // Happens even when no view is attached.
        this.mViewCommands.b(showLongMessageCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PushSwitchAccountView view = (PushSwitchAccountView)iterator.next();
                view.showAccountInfo(accountInfo);
            }

            // Reached only after all attached views were called.
            this.mViewCommands.a(showLongMessageCommand);
        }

    }

    @Override
    public void hideProgress() {
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        this.mViewCommands.b(hideProgressCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PushSwitchAccountView view = (PushSwitchAccountView)iterator.next();
                view.hideProgress();
            }

            this.mViewCommands.a(hideProgressCommand);
        }

    }

    @Override
    public void closeScreen() {
        // Created fresh per call; it carries no state, so every instance applies the same way.
        CloseScreenCommand closeScreenCommand = new CloseScreenCommand();
        this.mViewCommands.b(closeScreenCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PushSwitchAccountView view = (PushSwitchAccountView)iterator.next();
                view.closeScreen();
            }

            this.mViewCommands.a(closeScreenCommand);
        }

    }

    @Override
    public void showError(BookingException error) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        this.mViewCommands.b(showErrorCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PushSwitchAccountView view = (PushSwitchAccountView)iterator.next();
                view.showError(error);
            }

            this.mViewCommands.a(showErrorCommand);
        }

    }

    @Override
    public void showProgress() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        this.mViewCommands.b(showProgressCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PushSwitchAccountView view = (PushSwitchAccountView)iterator.next();
                view.showProgress();
            }

            this.mViewCommands.a(showProgressCommand);
        }

    }

    @Override
    public void openNotificationScreen() {
        // Carries no arguments; the activity reads its PendingIntent from its own intent when this
        // is applied.
        OpenNotificationScreenCommand openNotificationScreenCommand = new OpenNotificationScreenCommand();
        this.mViewCommands.b(openNotificationScreenCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                PushSwitchAccountView view = (PushSwitchAccountView)iterator.next();
                view.openNotificationScreen();
            }

            this.mViewCommands.a(openNotificationScreenCommand);
        }

    }

    /**
     * The name passed to super is "showLongMessage", but apply replays showAccountInfo with the
     * stored text.
     */
    public class ShowLongMessageCommand extends e.a.a.l.b<PushSwitchAccountView> {
        public final String message;

        ShowLongMessageCommand(String message) {
            super("showLongMessage", e.a.a.l.d.b.class);
            this.message = message;
        }

        @Override
        public void apply(PushSwitchAccountView viewState) {
            viewState.showAccountInfo(this.message);
        }
    }

    public class HideProgressCommand extends e.a.a.l.b<PushSwitchAccountView> {
        HideProgressCommand() {
            super("hideProgress", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(PushSwitchAccountView viewState) {
            viewState.hideProgress();
        }
    }

    public class CloseScreenCommand extends e.a.a.l.b<PushSwitchAccountView> {
        CloseScreenCommand() {
            super("closeScreen", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(PushSwitchAccountView viewState) {
            viewState.closeScreen();
        }
    }

    /**
     * Keeps the exception instance, so replaying hands the view the same object.
     */
    public class ShowErrorCommand extends e.a.a.l.b<PushSwitchAccountView> {
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            super("showError", e.a.a.l.d.b.class);
            this.error = error;
        }

        @Override
        public void apply(PushSwitchAccountView viewState) {
            viewState.showError(this.error);
        }
    }

    public class ShowProgressCommand extends e.a.a.l.b<PushSwitchAccountView> {
        ShowProgressCommand() {
            super("showProgress", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(PushSwitchAccountView viewState) {
            viewState.showProgress();
        }
    }

    public class OpenNotificationScreenCommand extends e.a.a.l.b<PushSwitchAccountView> {
        OpenNotificationScreenCommand() {
            super("openNotificationScreen", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(PushSwitchAccountView viewState) {
            viewState.openNotificationScreen();
        }
    }
}
