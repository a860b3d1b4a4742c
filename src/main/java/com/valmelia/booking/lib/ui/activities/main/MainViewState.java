/*
 * Turns each MainView call into a Moxy ViewCommand that holds the call's arguments, so the calls
 * can be replayed. Each command is handed to the command queue before any view sees it. That means
 * a view attaching later can be brought up to date by running the queued commands' apply methods
 * against it. When views are attached, the call is forwarded to each of them and afterApply is
 * told the command ran. Every command uses AddToEndStrategy, so the queue keeps calls in the order
 * they were made instead of replacing older ones.
 */
package com.valmelia.booking.lib.ui.activities.main;

import com.valmelia.booking.lib.exception.BookingException;

/**
 * Records every MainView call as a command and forwards it to the attached views.
 */
public class MainViewState extends com.arellomobile.mvp.viewstate.MvpViewState<MainView> implements MainView {

    @Override
    public void showFirstName(String firstName) {
        // The command is built from the argument before the views check, so the call is captured
        // even when no view is attached.
        ShowFirstNameCommand command = new ShowFirstNameCommand(firstName);
        // beforeApply hands the command to the queue; under AddToEndStrategy it is appended after
        // every earlier command.
        mViewCommands.beforeApply(command);
        // With no attached view, nothing is forwarded and afterApply is skipped; the queued
        // command reaches a view only when one attaches later and the queue is replayed.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        // Every attached view receives the same argument.
        for (MainView view : mViews) {
            view.showFirstName(firstName);
        }
        // afterApply runs only once every attached view has received the call.
        mViewCommands.afterApply(command);
    }

    @Override
    public void showLastName(String lastName) {
        // Follows the showFirstName sequence: queue the command, stop if no view is attached,
        // forward the call, then report it with afterApply.
        ShowLastNameCommand command = new ShowLastNameCommand(lastName);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MainView view : mViews) {
            view.showLastName(lastName);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void showPhone(String phone) {
        // Same queue-then-forward sequence; the phone string is stored unchanged in the command
        // for later replay.
        ShowPhoneCommand command = new ShowPhoneCommand(phone);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MainView view : mViews) {
            view.showPhone(phone);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void showEmail(String email) {
        // Same sequence; the email string is kept in the command exactly as passed.
        ShowEmailCommand command = new ShowEmailCommand(email);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MainView view : mViews) {
            view.showEmail(email);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void showAccountName(String accountName) {
        // Same sequence; the account name is stored in the command so a late view sees the same
        // text.
        ShowAccountNameCommand command = new ShowAccountNameCommand(accountName);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MainView view : mViews) {
            view.showAccountName(accountName);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void setBackgroundColor(int res) {
        // The int is stored as is in the command, so a view that attaches later gets the same
        // value through replay.
        SetBackgroundColorCommand command = new SetBackgroundColorCommand(res);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MainView view : mViews) {
            view.setBackgroundColor(res);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void showFooter(String text, boolean enabled) {
        // Text and enabled flag travel in one command, so a replay restores the footer label
        // together with its matching clickable state.
        ShowFooterCommand command = new ShowFooterCommand(text, enabled);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MainView view : mViews) {
            view.showFooter(text, enabled);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void showAddAccountDialog(boolean businessAccount) {
        // The flag chosen at call time is frozen in the command, so replay reopens the same kind
        // of add-account dialog.
        ShowAddAccountDialogCommand command = new ShowAddAccountDialogCommand(businessAccount);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MainView view : mViews) {
            view.showAddAccountDialog(businessAccount);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void showSelectAccountType() {
        // Carries no arguments, yet each call still appends its own command, so two calls replay
        // as two calls.
        ShowSelectAccountTypeCommand command = new ShowSelectAccountTypeCommand();
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MainView view : mViews) {
            view.showSelectAccountType();
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void showLoginScreen(boolean isCreate) {
        // The isCreate flag is captured in the command and passed back unchanged on replay.
        ShowLoginScreenCommand command = new ShowLoginScreenCommand(isCreate);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MainView view : mViews) {
            view.showLoginScreen(isCreate);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void accountSwitched() {
        // Queued like the other calls, so the switch notice is also replayed to a view that
        // attaches after it was sent.
        AccountSwitchedCommand command = new AccountSwitchedCommand();
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MainView view : mViews) {
            view.accountSwitched();
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void showError(BookingException e) {
        // The command holds the exception reference it was given, and replay passes that same
        // object to the view.
        ShowErrorCommand command = new ShowErrorCommand(e);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MainView view : mViews) {
            view.showError(e);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // Example: showProgress followed by hideProgress appends two commands; a view attaching
        // afterwards replays both in that order and ends with progress hidden.
        ShowProgressCommand command = new ShowProgressCommand();
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MainView view : mViews) {
            view.showProgress();
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // Queued after any earlier showProgress, so the replay order matches the order of the
        // calls.
        HideProgressCommand command = new HideProgressCommand();
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (MainView view : mViews) {
            view.hideProgress();
        }
        mViewCommands.afterApply(command);
    }

    /**
     * Each command class stores its call's arguments in public final fields, and its apply repeats
     * the call on the given view; this is how replay reaches a view that was not attached when the
     * call was made.
     */
    public class ShowFirstNameCommand extends com.arellomobile.mvp.viewstate.ViewCommand<MainView> {
        public final String firstName;

        ShowFirstNameCommand(String firstName) {
            // The tag string equals the MainView method name, and the strategy class tells the
            // queue to keep this command in call order.
            super("showFirstName", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.firstName = firstName;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showFirstName(firstName);
        }
    }

    /**
     * Same shape as ShowFirstNameCommand, holding the last-name string.
     */
    public class ShowLastNameCommand extends com.arellomobile.mvp.viewstate.ViewCommand<MainView> {
        public final String lastName;

        ShowLastNameCommand(String lastName) {
            super("showLastName", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.lastName = lastName;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showLastName(lastName);
        }
    }

    /**
     * Holds the phone string for replay through apply.
     */
    public class ShowPhoneCommand extends com.arellomobile.mvp.viewstate.ViewCommand<MainView> {
        public final String phone;

        ShowPhoneCommand(String phone) {
            super("showPhone", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.phone = phone;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showPhone(phone);
        }
    }

    /**
     * Holds the email string for replay through apply.
     */
    public class ShowEmailCommand extends com.arellomobile.mvp.viewstate.ViewCommand<MainView> {
        public final String email;

        ShowEmailCommand(String email) {
            super("showEmail", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showEmail(email);
        }
    }

    /**
     * Holds the account name for replay through apply.
     */
    public class ShowAccountNameCommand extends com.arellomobile.mvp.viewstate.ViewCommand<MainView> {
        public final String accountName;

        ShowAccountNameCommand(String accountName) {
            super("showAccountName", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.accountName = accountName;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showAccountName(accountName);
        }
    }

    /**
     * Holds the int passed to setBackgroundColor for replay through apply.
     */
    public class SetBackgroundColorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<MainView> {
        public final int res;

        SetBackgroundColorCommand(int res) {
            super("setBackgroundColor", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.res = res;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.setBackgroundColor(res);
        }
    }

    /**
     * Both footer arguments live in one command, so applying it can never set the label without
     * the enabled state.
     */
    public class ShowFooterCommand extends com.arellomobile.mvp.viewstate.ViewCommand<MainView> {
        public final String text;
        public final boolean enabled;

        /**
         * Tagged showFooter and appended in call order, like every other command here.
         */
        ShowFooterCommand(String text, boolean enabled) {
            super("showFooter", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
            this.enabled = enabled;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showFooter(text, enabled);
        }
    }

    /**
     * Holds the flag passed to showAddAccountDialog for replay through apply.
     */
    public class ShowAddAccountDialogCommand extends com.arellomobile.mvp.viewstate.ViewCommand<MainView> {
        public final boolean businessAccount;

        ShowAddAccountDialogCommand(boolean businessAccount) {
            super("showAddAccountDialog", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.businessAccount = businessAccount;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showAddAccountDialog(businessAccount);
        }
    }

    /**
     * No fields: apply just repeats the argument-free call.
     */
    public class ShowSelectAccountTypeCommand extends com.arellomobile.mvp.viewstate.ViewCommand<MainView> {

        ShowSelectAccountTypeCommand() {
            super("showSelectAccountType", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showSelectAccountType();
        }
    }

    /**
     * Holds the flag passed to showLoginScreen for replay through apply.
     */
    public class ShowLoginScreenCommand extends com.arellomobile.mvp.viewstate.ViewCommand<MainView> {
        public final boolean isCreate;

        ShowLoginScreenCommand(boolean isCreate) {
            super("showLoginScreen", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.isCreate = isCreate;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showLoginScreen(isCreate);
        }
    }

    /**
     * No fields; each switch call leaves one of these in the queue.
     */
    public class AccountSwitchedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<MainView> {

        AccountSwitchedCommand() {
            super("accountSwitched", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.accountSwitched();
        }
    }

    /**
     * Holds the exception so a late view can be shown the same error through apply.
     */
    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<MainView> {
        public final BookingException e;

        ShowErrorCommand(BookingException e) {
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.e = e;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showError(e);
        }
    }

    /**
     * No fields: apply repeats the progress call on the given view.
     */
    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<MainView> {

        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * Pairs with ShowProgressCommand; the last of the two in the queue decides whether progress is
     * showing after replay.
     */
    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<MainView> {

        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.hideProgress();
        }
    }
}
