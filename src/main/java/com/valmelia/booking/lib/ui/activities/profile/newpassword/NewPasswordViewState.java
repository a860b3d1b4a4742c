/*
 * Stands between NewPasswordPresenter and its views. Each NewPasswordView method wraps the call in
 * a ViewCommand, records it in mViewCommands and forwards it to every attached view. Every command
 * uses AddToEndStrategy, so recorded commands keep their order and can be replayed through apply
 * to a view that attaches later, such as a recreated fragment. The string passed to each command
 * is the name of the view method it stands for.
 */
package com.valmelia.booking.lib.ui.activities.profile.newpassword;

import androidx.annotation.NonNull;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.valmelia.booking.lib.exception.BookingException;

public class NewPasswordViewState extends MvpViewState<NewPasswordView> implements NewPasswordView {

    /**
     * Show password the same error
     */
    public class ShowPasswordTheSameErrorCommand extends ViewCommand<NewPasswordView> {

        ShowPasswordTheSameErrorCommand() {
            // The tag names the view method, and AddToEndStrategy appends the command to the
            // recorded queue.
            super("showPasswordTheSameError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(@NonNull final NewPasswordView view) {
            view.showPasswordTheSameError();
        }

    }

    /**
     * Execute onPasswordChanged
     */
    public class PasswordChangedCommand extends ViewCommand<NewPasswordView> {

        PasswordChangedCommand() {
            super("onPasswordChanged", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }
        @Override
        public void apply(@NonNull final NewPasswordView view) {
            view.onPasswordChanged();
        }

    }

    /**
     * Hide view progress
     */
    public class HideProgressCommand extends ViewCommand<NewPasswordView> {

        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }
        @Override
        public void apply(@NonNull final NewPasswordView view) {
            view.hideProgress();
        }

    }


    /**
     * Show progress
     */
    public class ShowProgressCommand extends ViewCommand<NewPasswordView> {

        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }
        @Override
        public void apply(@NonNull final NewPasswordView view) {
            view.showProgress();
        }

    }

    /**
     * Show message error
     */
    public class ShowErrorCommand extends ViewCommand<NewPasswordView> {
        /**
         * Kept on the command so a later replay shows the same error.
         */
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(@NonNull final NewPasswordView view) {
            view.showError(error);
        }

    }

    @Override
    public void showPasswordTheSameError() {
        ShowPasswordTheSameErrorCommand command = new ShowPasswordTheSameErrorCommand();
        // The command is recorded before the attached-view check, so it is kept even when no view
        // is attached and can be applied later.
        mViewCommands.beforeApply(command);
        // With no attached view the method returns before afterApply, leaving only the beforeApply
        // record.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (NewPasswordView view : mViews) {
            view.showPasswordTheSameError();
        }
        // afterApply runs only once every attached view has received the call.
        mViewCommands.afterApply(command);
    }

    @Override
    public void onPasswordChanged() {
        PasswordChangedCommand command = new PasswordChangedCommand();
        // Success is recorded the same way, so a view that attaches after the change still
        // receives onPasswordChanged on replay.
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (NewPasswordView view : mViews) {
            view.onPasswordChanged();
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (NewPasswordView view : mViews) {
            view.hideProgress();
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (NewPasswordView view : mViews) {
            view.showProgress();
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void showError(@NonNull final BookingException error) {
        // The error object is stored in the command as well as passed to the current views.
        ShowErrorCommand command = new ShowErrorCommand(error);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (NewPasswordView view : mViews) {
            view.showError(error);
        }
        mViewCommands.afterApply(command);
    }

}
