package com.valmelia.booking.lib.ui.activities.profile.browser;

import com.valmelia.booking.lib.exception.BookingException;

/**
 * Every method follows one order: build a command, pass it to mViewCommands.b, call each attached
 * view, then pass the same command to mViewCommands.a.
 */
public class ProfileBrowserViewState extends e.a.a.l.a<ProfileBrowserView> implements ProfileBrowserView {
    @Override
    public void openProfileEditor() {
        OpenProfileEditorCommand command = new OpenProfileEditorCommand();
        mViewCommands.b(command);

        // With no views attached, whether the list is null or empty, the method returns after
        // mViewCommands.b, so mViewCommands.a is never reached for this command.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileBrowserView view : mViews) {
            view.openProfileEditor();
        }

        // This runs only after every attached view has taken the call. An exception thrown by a
        // view skips it.
        mViewCommands.a(command);
    }

    @Override
    public void refreshInfo() {
        RefreshInfoCommand command = new RefreshInfoCommand();
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileBrowserView view : mViews) {
            view.refreshInfo();
        }

        mViewCommands.a(command);
    }

    @Override
    public void finish() {
        FinishCommand command = new FinishCommand();
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileBrowserView view : mViews) {
            view.finish();
        }

        mViewCommands.a(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileBrowserView view : mViews) {
            view.hideProgress();
        }

        mViewCommands.a(command);
    }

    @Override
    public void onLogout() {
        LogoutCommand command = new LogoutCommand();
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileBrowserView view : mViews) {
            view.onLogout();
        }

        mViewCommands.a(command);
    }

    @Override
    public void openOptionsMenu() {
        OpenOptionsMenuCommand command = new OpenOptionsMenuCommand();
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileBrowserView view : mViews) {
            view.openOptionsMenu();
        }

        mViewCommands.a(command);
    }

    @Override
    public void showError(BookingException error) {
        // The error is kept in the command, so apply hands later views the same exception object
        // the current views receive.
        ShowErrorCommand command = new ShowErrorCommand(error);
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileBrowserView view : mViews) {
            view.showError(error);
        }

        mViewCommands.a(command);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileBrowserView view : mViews) {
            view.showProgress();
        }

        mViewCommands.a(command);
    }

    @Override
    public void openPasswordConfirmation() {
        OpenPasswordConfirmationCommand command = new OpenPasswordConfirmationCommand();
        mViewCommands.b(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileBrowserView view : mViews) {
            view.openPasswordConfirmation();
        }

        mViewCommands.a(command);
    }

    /**
     * All nine command classes pass their interface method name and e.a.a.l.d.b.class to the
     * superclass. apply only forwards to the same view method.
     */
    public class OpenProfileEditorCommand extends e.a.a.l.b<ProfileBrowserView> {
        OpenProfileEditorCommand() {
            super("openProfileEditor", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(ProfileBrowserView view) {
            view.openProfileEditor();
        }
    }

    public class RefreshInfoCommand extends e.a.a.l.b<ProfileBrowserView> {
        RefreshInfoCommand() {
            super("refreshInfo", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(ProfileBrowserView view) {
            view.refreshInfo();
        }
    }

    public class FinishCommand extends e.a.a.l.b<ProfileBrowserView> {
        FinishCommand() {
            super("finish", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(ProfileBrowserView view) {
            view.finish();
        }
    }

    public class HideProgressCommand extends e.a.a.l.b<ProfileBrowserView> {
        HideProgressCommand() {
            super("hideProgress", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(ProfileBrowserView view) {
            view.hideProgress();
        }
    }

    public class LogoutCommand extends e.a.a.l.b<ProfileBrowserView> {
        LogoutCommand() {
            super("onLogout", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(ProfileBrowserView view) {
            view.onLogout();
        }
    }

    public class OpenOptionsMenuCommand extends e.a.a.l.b<ProfileBrowserView> {
        OpenOptionsMenuCommand() {
            super("openOptionsMenu", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(ProfileBrowserView view) {
            view.openOptionsMenu();
        }
    }

    /**
     * The field is final and set once in the constructor, so apply always delivers the error given
     * to showError.
     */
    public class ShowErrorCommand extends e.a.a.l.b<ProfileBrowserView> {
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            super("showError", e.a.a.l.d.b.class);
            this.error = error;
        }

        @Override
        public void apply(ProfileBrowserView view) {
            view.showError(error);
        }
    }

    public class ShowProgressCommand extends e.a.a.l.b<ProfileBrowserView> {
        ShowProgressCommand() {
            super("showProgress", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(ProfileBrowserView view) {
            view.showProgress();
        }
    }

    public class OpenPasswordConfirmationCommand extends e.a.a.l.b<ProfileBrowserView> {
        OpenPasswordConfirmationCommand() {
            super("openPasswordConfirmation", e.a.a.l.d.b.class);
        }

        @Override
        public void apply(ProfileBrowserView view) {
            view.openPasswordConfirmation();
        }
    }
}
