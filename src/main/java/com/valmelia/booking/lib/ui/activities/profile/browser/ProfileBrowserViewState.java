/*
 * Makes ProfileBrowserView calls outlast view detachment by turning each one into a ViewCommand
 * and handing it to the MvpViewState command queue before any attached view runs it. Every method,
 * including hideProgress, showProgress and showError that arrive through BookingView, builds its
 * own command object, and each nested command class replays exactly one view call in apply. Every
 * command is registered with AddToEndStrategy, so calls stay queued in the order they were made
 * and a view that attaches later receives them in that same order.
 */
package com.valmelia.booking.lib.ui.activities.profile.browser;

import com.valmelia.booking.lib.exception.BookingException;

/**
 * Every method follows one order: build a command, pass it to mViewCommands.beforeApply, call each attached
 * view, then pass the same command to mViewCommands.afterApply.
 */
public class ProfileBrowserViewState extends com.arellomobile.mvp.viewstate.MvpViewState<ProfileBrowserView> implements ProfileBrowserView {
    @Override
    public void openProfileEditor() {
        OpenProfileEditorCommand command = new OpenProfileEditorCommand();
        // Registering the command first means it is queued even when no view is attached; the
        // early return below skips only the live calls and afterApply.
        mViewCommands.beforeApply(command);

        // With no views attached, whether the list is null or empty, the method returns after
        // mViewCommands.beforeApply, so mViewCommands.afterApply is never reached for this command.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Attached views get the call in list order; if one throws, the loop stops and afterApply
        // is not reached.
        for (ProfileBrowserView view : mViews) {
            view.openProfileEditor();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void refreshInfo() {
        // The command carries no data, so each replay simply asks the view to refresh again.
        RefreshInfoCommand command = new RefreshInfoCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileBrowserView view : mViews) {
            view.refreshInfo();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void finish() {
        // Queued like the rest, so a view that attaches after this call still receives finish when
        // the queue is replayed.
        FinishCommand command = new FinishCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileBrowserView view : mViews) {
            view.finish();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // hideProgress is not declared in ProfileBrowserView; @Override shows it comes through
        // BookingView, and it is queued the same way.
        HideProgressCommand command = new HideProgressCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileBrowserView view : mViews) {
            view.hideProgress();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void onLogout() {
        LogoutCommand command = new LogoutCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileBrowserView view : mViews) {
            view.onLogout();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void openOptionsMenu() {
        OpenOptionsMenuCommand command = new OpenOptionsMenuCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileBrowserView view : mViews) {
            view.openOptionsMenu();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showError(BookingException error) {
        // The error is captured in the command, so a replay hands the same BookingException
        // instance to views that attach later.
        ShowErrorCommand command = new ShowErrorCommand(error);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileBrowserView view : mViews) {
            view.showError(error);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // showProgress and hideProgress are separate queued commands, so a replay applies both in
        // their original order and leaves the view in whichever state came last.
        ShowProgressCommand command = new ShowProgressCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileBrowserView view : mViews) {
            view.showProgress();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void openPasswordConfirmation() {
        OpenPasswordConfirmationCommand command = new OpenPasswordConfirmationCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileBrowserView view : mViews) {
            view.openPasswordConfirmation();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * All nine command classes pass their interface method name and com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class to the
     * superclass. apply only forwards to the same view method.
     */
    public class OpenProfileEditorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileBrowserView> {
        /**
         * The constructor is package-private, so only code in this package creates the command;
         * the first argument is its tag, spelled as the view method name.
         */
        OpenProfileEditorCommand() {
            super("openProfileEditor", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ProfileBrowserView view) {
            view.openProfileEditor();
        }
    }

    /**
     * Each command class is an inner, non-static class, so every instance also holds a reference
     * to the enclosing view state.
     */
    public class RefreshInfoCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileBrowserView> {
        RefreshInfoCommand() {
            super("refreshInfo", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ProfileBrowserView view) {
            view.refreshInfo();
        }
    }

    public class FinishCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileBrowserView> {
        FinishCommand() {
            super("finish", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ProfileBrowserView view) {
            view.finish();
        }
    }

    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileBrowserView> {
        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ProfileBrowserView view) {
            view.hideProgress();
        }
    }

    public class LogoutCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileBrowserView> {
        /**
         * The tag is onLogout, matching the view method rather than the class name.
         */
        LogoutCommand() {
            super("onLogout", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ProfileBrowserView view) {
            view.onLogout();
        }
    }

    public class OpenOptionsMenuCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileBrowserView> {
        OpenOptionsMenuCommand() {
            super("openOptionsMenu", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ProfileBrowserView view) {
            view.openOptionsMenu();
        }
    }

    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileBrowserView> {
        /**
         * Set once in the constructor and read by apply on every replay; no null check is made, so
         * a null error passed to showError is replayed as null.
         */
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ProfileBrowserView view) {
            view.showError(error);
        }
    }

    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileBrowserView> {
        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ProfileBrowserView view) {
            view.showProgress();
        }
    }

    public class OpenPasswordConfirmationCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileBrowserView> {
        OpenPasswordConfirmationCommand() {
            super("openPasswordConfirmation", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ProfileBrowserView view) {
            view.openPasswordConfirmation();
        }
    }
}
