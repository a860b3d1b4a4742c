/*
 * Records each call on BusinessResetView as a Moxy command and forwards it to every attached view,
 * so a call made while no view is attached is not lost. Each view method builds its command with
 * the call's arguments and passes it to mViewCommands.beforeApply, which queues it under the
 * command's strategy. If no view is attached, the method returns at that point; otherwise it calls
 * the same method on each view and then calls afterApply. Navigation and flow events use
 * OneExecutionStateStrategy, so they leave the queue once applied. Keyboard, message, error and
 * progress calls use AddToEndStrategy, so they stay queued and are replayed in order to any view
 * that attaches later.
 */
package com.valmelia.booking.lib.ui.activities.account.passwordreset;

import com.valmelia.booking.lib.exception.BookingException;

/**
 * Implementing BusinessResetView lets this object be used wherever that view is expected. Each
 * override only queues and forwards; none of them holds logic of its own, so a new view method
 * needs a matching command class and a method following the same pattern.
 */
public class BusinessResetViewState extends com.arellomobile.mvp.viewstate.MvpViewState<BusinessResetView> implements BusinessResetView {

    /**
     * Applied by the queue through apply when a view attaches while the command is still pending.
     * The string tag passed to super is the name the strategy sees for this command.
     */
    public class OpenHomeCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {

        OpenHomeCommand() {
            // With OneExecutionStateStrategy the command stays in the queue only until it has been
            // applied once.
            super("openHome", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.openHome();
        }
    }

    @Override
    public void openHome() {
        OpenHomeCommand command = new OpenHomeCommand();
        // Queued before the view check, so a call made with no view attached is kept and reaches
        // the first view that attaches.
        mViewCommands.beforeApply(command);

        // Returning here skips afterApply, and that is what leaves a one-shot command pending; a
        // null mViews and an empty one both count as no view.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Calls each view directly rather than through command.apply; both paths invoke the same
        // view method with the same arguments.
        for (BusinessResetView view : mViews) {
            view.openHome();
        }

        // Under OneExecutionStateStrategy this removes the command, so a view attaching later does
        // not open home a second time.
        mViewCommands.afterApply(command);
    }

    /**
     * Same one-shot pattern as OpenHomeCommand, under the tag "openHomeScreen", which is distinct
     * from "openHome".
     */
    public class OpenHomeScreenCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {

        OpenHomeScreenCommand() {
            super("openHomeScreen", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.openHomeScreen();
        }
    }

    @Override
    public void openHomeScreen() {
        OpenHomeScreenCommand command = new OpenHomeScreenCommand();
        mViewCommands.beforeApply(command);

        // With no view attached, the command stays queued until one attaches, as in openHome.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BusinessResetView view : mViews) {
            view.openHomeScreen();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * One-shot command with no arguments; apply only calls openProfile on the view it is given.
     */
    public class OpenProfileCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {

        OpenProfileCommand() {
            super("openProfile", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.openProfile();
        }
    }

    @Override
    public void openProfile() {
        OpenProfileCommand command = new OpenProfileCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BusinessResetView view : mViews) {
            view.openProfile();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * One-shot command with no arguments that replays openProfileEditor.
     */
    public class OpenProfileEditorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {

        OpenProfileEditorCommand() {
            super("openProfileEditor", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.openProfileEditor();
        }
    }

    @Override
    public void openProfileEditor() {
        OpenProfileEditorCommand command = new OpenProfileEditorCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BusinessResetView view : mViews) {
            view.openProfileEditor();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Keeps the arguments as final fields, so a later replay passes the values the caller gave
     * rather than any newer ones.
     */
    public class OpenAuthScreenCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {
        public final boolean isPrivate;
        public final String business;
        public final String email;

        OpenAuthScreenCommand(boolean isPrivate, String business, String email) {
            super("openAuthScreen", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.isPrivate = isPrivate;
            this.business = business;
            this.email = email;
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.openAuthScreen(isPrivate, business, email);
        }
    }

    @Override
    public void openAuthScreen(boolean isPrivate, String business, String email) {
        // The arguments are captured here; if no view is attached, they reach the view only when
        // the queued command is applied.
        OpenAuthScreenCommand command = new OpenAuthScreenCommand(isPrivate, business, email);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BusinessResetView view : mViews) {
            view.openAuthScreen(isPrivate, business, email);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Carries the business and email strings unchanged to openChooseAccount on replay.
     */
    public class OpenChooseAccountCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {
        public final String business;
        public final String email;

        OpenChooseAccountCommand(String business, String email) {
            super("openChooseAccount", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.business = business;
            this.email = email;
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.openChooseAccount(business, email);
        }
    }

    @Override
    public void openChooseAccount(String business, String email) {
        OpenChooseAccountCommand command = new OpenChooseAccountCommand(business, email);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BusinessResetView view : mViews) {
            view.openChooseAccount(business, email);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * The argument order differs from OpenAuthScreenCommand: isPrivate comes last here and first
     * there, so the constructor and apply must keep this order.
     */
    public class OpenChooseAccountTypeCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {
        public final String business;
        public final String email;
        public final boolean isPrivate;

        OpenChooseAccountTypeCommand(String business, String email, boolean isPrivate) {
            super("openChooseAccountType", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.business = business;
            this.email = email;
            this.isPrivate = isPrivate;
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.openChooseAccountType(business, email, isPrivate);
        }
    }

    @Override
    public void openChooseAccountType(String business, String email, boolean isPrivate) {
        // Pass the arguments in the order business, email, isPrivate, matching the constructor.
        OpenChooseAccountTypeCommand command = new OpenChooseAccountTypeCommand(business, email, isPrivate);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BusinessResetView view : mViews) {
            view.openChooseAccountType(business, email, isPrivate);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Holds two number and email pairs, business first and then private, and passes all four to
     * the view in that order.
     */
    public class OpenChooseAccountWithCodeCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {
        public final String businessNumber;
        public final String businessEmail;
        public final String privateNumber;
        public final String privateEmail;

        OpenChooseAccountWithCodeCommand(String businessNumber, String businessEmail, String privateNumber, String privateEmail) {
            super("openChooseAccountWithCode", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.businessNumber = businessNumber;
            this.businessEmail = businessEmail;
            this.privateNumber = privateNumber;
            this.privateEmail = privateEmail;
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.openChooseAccountWithCode(businessNumber, businessEmail, privateNumber, privateEmail);
        }
    }

    @Override
    public void openChooseAccountWithCode(String businessNumber, String businessEmail, String privateNumber, String privateEmail) {
        // A null or empty string is stored and replayed as given; no argument is checked here.
        OpenChooseAccountWithCodeCommand command = new OpenChooseAccountWithCodeCommand(businessNumber, businessEmail, privateNumber, privateEmail);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BusinessResetView view : mViews) {
            view.openChooseAccountWithCode(businessNumber, businessEmail, privateNumber, privateEmail);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Uses AddToEndStrategy, so the command is kept after it is applied.
     */
    public class HideKeyboardCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {

        HideKeyboardCommand() {
            // Each hideKeyboard call adds another entry, and every entry is replayed to each view
            // that attaches later.
            super("hideKeyboard", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.hideKeyboard();
        }
    }

    @Override
    public void hideKeyboard() {
        HideKeyboardCommand command = new HideKeyboardCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BusinessResetView view : mViews) {
            view.hideKeyboard();
        }

        // Under AddToEndStrategy this leaves the command in the queue; it only completes the
        // pattern.
        mViewCommands.afterApply(command);
    }

    /**
     * Carries the requestId int along with the account number and login, so a delayed view
     * receives the same id.
     */
    public class OnResetRequestedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {
        public final String accountNumber;
        public final String login;
        public final int requestId;

        OnResetRequestedCommand(String accountNumber, String login, int requestId) {
            super("onResetRequested", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.accountNumber = accountNumber;
            this.login = login;
            this.requestId = requestId;
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.onResetRequested(accountNumber, login, requestId);
        }
    }

    @Override
    public void onResetRequested(String accountNumber, String login, int requestId) {
        // The order accountNumber, login, requestId must match both the constructor and apply.
        OnResetRequestedCommand command = new OnResetRequestedCommand(accountNumber, login, requestId);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BusinessResetView view : mViews) {
            view.onResetRequested(accountNumber, login, requestId);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * AddToEndStrategy keeps every message. For example, two showMessage calls leave two entries,
     * and a view that attaches afterwards shows both, oldest first.
     */
    public class ShowMessageCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {
        public final int errorCode;
        public final String message;

        ShowMessageCommand(int errorCode, String message) {
            super("showMessage", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.errorCode = errorCode;
            this.message = message;
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.showMessage(errorCode, message);
        }
    }

    @Override
    public void showMessage(int errorCode, String message) {
        // The errorCode and message pair is stored as given, so a replay shows the same text with
        // the same code.
        ShowMessageCommand command = new ShowMessageCommand(errorCode, message);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BusinessResetView view : mViews) {
            view.showMessage(errorCode, message);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * One-shot command; once it has been applied to an attached view, it is not replayed.
     */
    public class OnCancelCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {

        OnCancelCommand() {
            super("onCancel", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.onCancel();
        }
    }

    @Override
    public void onCancel() {
        OnCancelCommand command = new OnCancelCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BusinessResetView view : mViews) {
            view.onCancel();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * One-shot command with no arguments; onReset reaches a view at most once per call.
     */
    public class OnResetCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {

        OnResetCommand() {
            super("onReset", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.onReset();
        }
    }

    @Override
    public void onReset() {
        OnResetCommand command = new OnResetCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BusinessResetView view : mViews) {
            view.onReset();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * The boolean field named code is passed through unchanged as the third argument of
     * onAccountSelected.
     */
    public class OnAccountSelectedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {
        public final String accountNumber;
        public final String email;
        public final boolean code;

        OnAccountSelectedCommand(String accountNumber, String email, boolean code) {
            super("onAccountSelected", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.accountNumber = accountNumber;
            this.email = email;
            this.code = code;
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.onAccountSelected(accountNumber, email, code);
        }
    }

    @Override
    public void onAccountSelected(String accountNumber, String email, boolean code) {
        OnAccountSelectedCommand command = new OnAccountSelectedCommand(accountNumber, email, code);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BusinessResetView view : mViews) {
            view.onAccountSelected(accountNumber, email, code);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * One-shot command for onNextStep. A call made with no view attached runs when the next view
     * attaches.
     */
    public class OnNextStepCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {

        OnNextStepCommand() {
            super("onNextStep", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.onNextStep();
        }
    }

    @Override
    public void onNextStep() {
        OnNextStepCommand command = new OnNextStepCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BusinessResetView view : mViews) {
            view.onNextStep();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * One-shot command with no arguments for onRequestCancelled.
     */
    public class OnRequestCancelledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {

        OnRequestCancelledCommand() {
            super("onRequestCancelled", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.onRequestCancelled();
        }
    }

    @Override
    public void onRequestCancelled() {
        OnRequestCancelledCommand command = new OnRequestCancelledCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BusinessResetView view : mViews) {
            view.onRequestCancelled();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * The order here is email first, then accountNumber, which is the reverse of onResetRequested
     * and onAccountSelected.
     */
    public class OnCodeSentCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {
        public final String email;
        public final String accountNumber;

        OnCodeSentCommand(String email, String accountNumber) {
            super("onCodeSent", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.email = email;
            this.accountNumber = accountNumber;
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.onCodeSent(email, accountNumber);
        }
    }

    @Override
    public void onCodeSent(String email, String accountNumber) {
        OnCodeSentCommand command = new OnCodeSentCommand(email, accountNumber);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BusinessResetView view : mViews) {
            view.onCodeSent(email, accountNumber);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Carries privateAccount with both the old and the new login, so the view can handle the two
     * logins together.
     */
    public class OnResetCompletedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {
        public final boolean privateAccount;
        public final String oldLogin;
        public final String newLogin;

        OnResetCompletedCommand(boolean privateAccount, String oldLogin, String newLogin) {
            super("onResetCompleted", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.privateAccount = privateAccount;
            this.oldLogin = oldLogin;
            this.newLogin = newLogin;
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.onResetCompleted(privateAccount, oldLogin, newLogin);
        }
    }

    @Override
    public void onResetCompleted(boolean privateAccount, String oldLogin, String newLogin) {
        OnResetCompletedCommand command = new OnResetCompletedCommand(privateAccount, oldLogin, newLogin);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BusinessResetView view : mViews) {
            view.onResetCompleted(privateAccount, oldLogin, newLogin);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Holds the confirmation code as a plain final field until the command is applied, or longer
     * if no view attaches.
     */
    public class OnCredentialsEnteredCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {
        public final String accountNumber;
        public final String email;
        public final String login;
        public final String confirmationCode;

        OnCredentialsEnteredCommand(String accountNumber, String email, String login, String confirmationCode) {
            super("onCredentialsEntered", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.accountNumber = accountNumber;
            this.email = email;
            this.login = login;
            this.confirmationCode = confirmationCode;
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.onCredentialsEntered(accountNumber, email, login, confirmationCode);
        }
    }

    @Override
    public void onCredentialsEntered(String accountNumber, String email, String login, String confirmationCode) {
        // The four strings are passed in the order accountNumber, email, login, confirmationCode;
        // swapping any two here still compiles, because all four are Strings.
        OnCredentialsEnteredCommand command = new OnCredentialsEnteredCommand(accountNumber, email, login, confirmationCode);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BusinessResetView view : mViews) {
            view.onCredentialsEntered(accountNumber, email, login, confirmationCode);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * One-shot command for onDismissed with no arguments.
     */
    public class OnDismissedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {

        OnDismissedCommand() {
            super("onDismissed", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.onDismissed();
        }
    }

    @Override
    public void onDismissed() {
        OnDismissedCommand command = new OnDismissedCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BusinessResetView view : mViews) {
            view.onDismissed();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Under AddToEndStrategy the same exception object stays queued, so each later attach shows
     * the error again.
     */
    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.showError(error);
        }
    }

    @Override
    public void showError(BookingException error) {
        ShowErrorCommand command = new ShowErrorCommand(error);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BusinessResetView view : mViews) {
            view.showError(error);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Progress calls are queued in order. For example, showProgress followed by hideProgress
     * leaves both entries, so a view that attaches later runs show and then hide and ends with the
     * progress hidden.
     */
    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {

        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BusinessResetView view : mViews) {
            view.showProgress();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Pairs with ShowProgressCommand; both stay in the queue after they are applied.
     */
    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BusinessResetView> {

        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BusinessResetView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (BusinessResetView view : mViews) {
            view.hideProgress();
        }

        // The command remains queued afterwards, which is what keeps the progress state correct
        // for views that attach later.
        mViewCommands.afterApply(command);
    }
}
