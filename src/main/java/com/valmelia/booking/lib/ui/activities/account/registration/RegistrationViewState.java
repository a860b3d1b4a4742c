/*
 * Records each view call the presenter makes as a Moxy command and forwards it to the attached
 * views, so a view that attaches later, for example after recreation, is brought to the same
 * state. Each method builds a command holding its arguments and passes it to
 * mViewCommands.beforeApply so its strategy can queue it. It then calls the method on each
 * attached view and finishes with afterApply. With no view attached, the method returns right
 * after beforeApply and leaves the command queued for replay. Page moves and the pickup screen run
 * once; most other commands are appended and replayed in call order.
 */
package com.valmelia.booking.lib.ui.activities.account.registration;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.valmelia.booking.ids.mvp.SingleSelectionStrategy;
import com.valmelia.booking.lib.exception.BookingException;

public class RegistrationViewState extends MvpViewState<RegistrationView> implements RegistrationView {

    /**
     * Appended and kept, so a recreated view hides its back arrow again during replay.
     */
    @Override
    public void hideBackArrow() {
        HideBackArrowCommand hideBackArrowCommand = new HideBackArrowCommand();
        mViewCommands.beforeApply(hideBackArrowCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.hideBackArrow();
        }

        mViewCommands.afterApply(hideBackArrowCommand);
    }

    /**
     * With a view attached, the page moves once and afterApply drops the command; with none
     * attached, the command waits in the queue and runs once on the next attach.
     */
    @Override
    public void nextPage() {
        NextPageCommand nextPageCommand = new NextPageCommand();
        mViewCommands.beforeApply(nextPageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.nextPage();
        }

        mViewCommands.afterApply(nextPageCommand);
    }

    /**
     * Appended to the queue, so each newly attached view registers its receiver again when the
     * commands replay.
     */
    @Override
    public void registerSmsReceiver() {
        RegisterSmsReceiverCommand registerSmsReceiverCommand = new RegisterSmsReceiverCommand();
        mViewCommands.beforeApply(registerSmsReceiverCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.registerSmsReceiver();
        }

        mViewCommands.afterApply(registerSmsReceiverCommand);
    }

    /**
     * Runs once, like nextPage: a back step made while no view is attached is applied once on
     * reattach and then removed.
     */
    @Override
    public void previousPage() {
        PreviousPageCommand previousPageCommand = new PreviousPageCommand();
        mViewCommands.beforeApply(previousPageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.previousPage();
        }

        mViewCommands.afterApply(previousPageCommand);
    }

    /**
     * Kept in the queue, so every view that attaches later is asked again to read a default email.
     */
    @Override
    public void readDefaultEmail() {
        ReadDefaultEmailCommand readDefaultEmailCommand = new ReadDefaultEmailCommand();
        mViewCommands.beforeApply(readDefaultEmailCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.readDefaultEmail();
        }

        mViewCommands.afterApply(readDefaultEmailCommand);
    }

    /**
     * Each toggle is appended and replay applies them in order; for example, true then false
     * leaves a reattached view with Next disabled.
     */
    @Override
    public void setNextEnabled(boolean enabled) {
        SetNextEnabledCommand setNextEnabledCommand = new SetNextEnabledCommand(enabled);
        mViewCommands.beforeApply(setNextEnabledCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.setNextEnabled(enabled);
        }

        mViewCommands.afterApply(setNextEnabledCommand);
    }

    /**
     * The email is captured in the command, so replay opens the screen with the same address;
     * queueing is left to the app's SingleSelectionStrategy.
     */
    @Override
    public void openAccountActivationScreen(String email) {
        OpenAccountActivationScreenCommand openAccountActivationScreenCommand = new OpenAccountActivationScreenCommand(email);
        mViewCommands.beforeApply(openAccountActivationScreenCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.openAccountActivationScreen(email);
        }

        mViewCommands.afterApply(openAccountActivationScreenCommand);
    }

    /**
     * Runs once, so replay does not reopen the pickup screen after a view has handled it.
     */
    @Override
    public void openPickupScreen() {
        OpenPickupScreenCommand openPickupScreenCommand = new OpenPickupScreenCommand();
        mViewCommands.beforeApply(openPickupScreenCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.openPickupScreen();
        }

        mViewCommands.afterApply(openPickupScreenCommand);
    }

    /**
     * Appended after any queued showError, so replay ends with the error hidden when the hide came
     * last.
     */
    @Override
    public void hideError() {
        HideErrorCommand hideErrorCommand = new HideErrorCommand();
        mViewCommands.beforeApply(hideErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.hideError();
        }

        mViewCommands.afterApply(hideErrorCommand);
    }

    /**
     * Queued the same way as readDefaultEmail, but for the phone number.
     */
    @Override
    public void readDefaultPhone() {
        ReadDefaultPhoneCommand readDefaultPhoneCommand = new ReadDefaultPhoneCommand();
        mViewCommands.beforeApply(readDefaultPhoneCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.readDefaultPhone();
        }

        mViewCommands.afterApply(readDefaultPhoneCommand);
    }

    /**
     * The exception and message are stored in the command; because the command is appended, the
     * modal error is shown again to each view that attaches later.
     */
    @Override
    public void showModalError(BookingException e, String s) {
        ShowModalErrorCommand showModalErrorCommand = new ShowModalErrorCommand(e, s);
        mViewCommands.beforeApply(showModalErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.showModalError(e, s);
        }

        mViewCommands.afterApply(showModalErrorCommand);
    }

    /**
     * Appended on each call; replay applies every value in order, and the last one decides whether
     * the timer shows.
     */
    @Override
    public void setTimerVisibility(boolean isTimerVisible) {
        SetTimerVisibilityCommand setTimerVisibilityCommand = new SetTimerVisibilityCommand(isTimerVisible);
        mViewCommands.beforeApply(setTimerVisibilityCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.setTimerVisibility(isTimerVisible);
        }

        mViewCommands.afterApply(setTimerVisibilityCommand);
    }

    /**
     * Unlike openPickupScreen, this uses AddToEndStrategy, so the command stays queued and is
     * applied again to each view that attaches later.
     */
    @Override
    public void openSuggestCreditCardScreen() {
        OpenSuggestCreditCardScreenCommand openSuggestCreditCardScreenCommand = new OpenSuggestCreditCardScreenCommand();
        mViewCommands.beforeApply(openSuggestCreditCardScreenCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.openSuggestCreditCardScreen();
        }

        mViewCommands.afterApply(openSuggestCreditCardScreenCommand);
    }

    /**
     * The visibility is captured on each call and replayed in call order, so the last call decides
     * the final state.
     */
    @Override
    public void setLeftButtonVisible(boolean visible) {
        SetLeftButtonVisibleCommand setLeftButtonVisibleCommand = new SetLeftButtonVisibleCommand(visible);
        mViewCommands.beforeApply(setLeftButtonVisibleCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.setLeftButtonVisible(visible);
        }

        mViewCommands.afterApply(setLeftButtonVisibleCommand);
    }

    /**
     * All five values are captured in the command, so replay passes exactly what the presenter
     * sent; queueing is left to SingleSelectionStrategy.
     */
    @Override
    public void updateInfo(String title, String name, String phone, String mail, String accessKey) {
        UpdateInfoCommand updateInfoCommand = new UpdateInfoCommand(title, name, phone, mail, accessKey);
        mViewCommands.beforeApply(updateInfoCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.updateInfo(title, name, phone, mail, accessKey);
        }

        mViewCommands.afterApply(updateInfoCommand);
    }

    /**
     * Appended with its exception: replay shows the error again, and a hideError queued after it
     * then hides it.
     */
    @Override
    public void showError(BookingException e) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(e);
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.showError(e);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    /**
     * Paired with hideProgress and appended like it, so replaying showProgress then hideProgress
     * leaves the reattached view with progress hidden.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        mViewCommands.beforeApply(showProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.showProgress();
        }

        mViewCommands.afterApply(showProgressCommand);
    }

    /**
     * A hide queued after a show is applied last on replay and so decides the final state.
     */
    @Override
    public void hideProgress() {
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        mViewCommands.beforeApply(hideProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RegistrationView view : mViews) {
            view.hideProgress();
        }

        mViewCommands.afterApply(hideProgressCommand);
    }

    /**
     * The first constructor argument is the command tag and the second its strategy class. Page
     * moves and opening the pickup screen use different strategy classes from the other commands,
     * so changing them alters how they are queued and replayed.
     */
    public class NextPageCommand extends ViewCommand<RegistrationView> {
        NextPageCommand() {
            super("nextPage", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.nextPage();
        }
    }

    /**
     * Uses the same strategy as NextPageCommand, so back steps are also removed after one
     * execution.
     */
    public class PreviousPageCommand extends ViewCommand<RegistrationView> {
        PreviousPageCommand() {
            super("previousPage", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.previousPage();
        }
    }

    /**
     * As in every command here, the tag is the name of the view method it calls.
     */
    public class HideErrorCommand extends ViewCommand<RegistrationView> {
        HideErrorCommand() {
            super("hideError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.hideError();
        }
    }

    /**
     * OneExecutionStateStrategy removes this command once a view has applied it.
     */
    public class OpenPickupScreenCommand extends ViewCommand<RegistrationView> {
        OpenPickupScreenCommand() {
            super("openPickupScreen", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.openPickupScreen();
        }
    }

    public class ReadDefaultEmailCommand extends ViewCommand<RegistrationView> {
        ReadDefaultEmailCommand() {
            super("readDefaultEmail", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.readDefaultEmail();
        }
    }

    /**
     * The captured value travels with the command into replay.
     */
    public class SetNextEnabledCommand extends ViewCommand<RegistrationView> {
        public final boolean enabled;

        SetNextEnabledCommand(boolean enabled) {
            super("setNextEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(RegistrationView view) {
            view.setNextEnabled(enabled);
        }
    }

    public class OpenSuggestCreditCardScreenCommand extends ViewCommand<RegistrationView> {
        OpenSuggestCreditCardScreenCommand() {
            super("openSuggestCreditCardScreen", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.openSuggestCreditCardScreen();
        }
    }

    public class ReadDefaultPhoneCommand extends ViewCommand<RegistrationView> {
        ReadDefaultPhoneCommand() {
            super("readDefaultPhone", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.readDefaultPhone();
        }
    }

    /**
     * SingleSelectionStrategy comes from the app's own mvp package, not from Moxy's strategy set.
     */
    public class OpenAccountActivationScreenCommand extends ViewCommand<RegistrationView> {
        public final String email;

        OpenAccountActivationScreenCommand(String email) {
            super("openAccountActivationScreen", SingleSelectionStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(RegistrationView view) {
            view.openAccountActivationScreen(email);
        }
    }

    public class SetLeftButtonVisibleCommand extends ViewCommand<RegistrationView> {
        public final boolean visible;

        SetLeftButtonVisibleCommand(boolean visible) {
            super("setLeftButtonVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(RegistrationView view) {
            view.setLeftButtonVisible(visible);
        }
    }

    /**
     * Holds both arguments so that replay calls showModalError with the same exception and
     * message.
     */
    public class ShowModalErrorCommand extends ViewCommand<RegistrationView> {
        public final BookingException e;
        public final String s;

        ShowModalErrorCommand(BookingException e, String s) {
            super("showModalError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.e = e;
            this.s = s;
        }

        @Override
        public void apply(RegistrationView view) {
            view.showModalError(e, s);
        }
    }

    public class HideBackArrowCommand extends ViewCommand<RegistrationView> {
        HideBackArrowCommand() {
            super("hideBackArrow", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.hideBackArrow();
        }
    }

    public class RegisterSmsReceiverCommand extends ViewCommand<RegistrationView> {
        RegisterSmsReceiverCommand() {
            super("registerSmsReceiver", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.registerSmsReceiver();
        }
    }

    public class SetTimerVisibilityCommand extends ViewCommand<RegistrationView> {
        public final boolean isTimerVisible;

        SetTimerVisibilityCommand(boolean isTimerVisible) {
            super("setTimerVisibility", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.isTimerVisible = isTimerVisible;
        }

        @Override
        public void apply(RegistrationView view) {
            view.setTimerVisibility(isTimerVisible);
        }
    }

    public class ShowProgressCommand extends ViewCommand<RegistrationView> {
        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.showProgress();
        }
    }

    public class HideProgressCommand extends ViewCommand<RegistrationView> {
        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(RegistrationView view) {
            view.hideProgress();
        }
    }

    /**
     * Holds the exception, so the same error object is shown again on replay.
     */
    public class ShowErrorCommand extends ViewCommand<RegistrationView> {
        public final BookingException e;

        ShowErrorCommand(BookingException e) {
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.e = e;
        }

        @Override
        public void apply(RegistrationView view) {
            view.showError(e);
        }
    }

    /**
     * The fields follow updateInfo's parameter order, so apply passes them back in the same
     * positions.
     */
    public class UpdateInfoCommand extends ViewCommand<RegistrationView> {
        public final String title;
        public final String name;
        public final String phone;
        public final String mail;
        public final String accessKey;

        UpdateInfoCommand(String title, String name, String phone, String mail, String accessKey) {
            super("updateInfo", SingleSelectionStrategy.class);
            this.title = title;
            this.name = name;
            this.phone = phone;
            this.mail = mail;
            this.accessKey = accessKey;
        }

        @Override
        public void apply(RegistrationView view) {
            view.updateInfo(title, name, phone, mail, accessKey);
        }
    }
}
