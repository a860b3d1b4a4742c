/*
 * Queues and forwards the calls made on the pin screen's CheckDropView so that a screen attaching
 * later is brought up to date. Each method builds a ViewCommand holding its arguments and lets the
 * command's strategy update mViewCommands through beforeApply. It then calls the same method on
 * every view in mViews and runs afterApply. Every command except ShowErrorCommand uses
 * AddToEndStrategy and is replayed to every later screen in call order. ShowErrorCommand uses
 * OneExecutionStateStrategy, so an error reaches a screen once and is then dropped.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.map;

import com.arellomobile.mvp.MvpView;
import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.exception.BookingException;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

/**
 * showError, showProgress and hideProgress are not declared in CheckDropView itself; they override
 * methods it inherits from BookingView.
 */
public class CheckDropViewState extends MvpViewState<CheckDropView> implements CheckDropView {
    @Override
    public void setSearchText(String text) {
        SetSearchTextCommand command = new SetSearchTextCommand(text);
        // Queued before the view check, so a search text set while no screen is attached still
        // reaches the next one.
        mViewCommands.beforeApply(command);

        // Leaving here skips afterApply; for the append commands that changes nothing, but for
        // showError it keeps the error queued until a screen attaches.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CheckDropView view : mViews) {
            view.setSearchText(text);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void clearSearchText() {
        // clearSearchText is queued as its own command, so replay runs set and clear in call
        // order. Example: setSearchText("abc") then clearSearchText leaves the field empty on a
        // re-created screen.
        ClearSearchTextCommand command = new ClearSearchTextCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CheckDropView view : mViews) {
            view.clearSearchText();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        // Each call appends, so the confirm button on a replayed screen ends in the state given by
        // the last call.
        SetConfirmEnabledCommand command = new SetConfirmEnabledCommand(enabled);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CheckDropView view : mViews) {
            view.setConfirmEnabled(enabled);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showResponseTime(Integer responseTime) {
        // responseTime stays a boxed Integer all the way to the view, so a null passes through
        // here without being unboxed.
        ShowResponseTimeCommand command = new ShowResponseTimeCommand(responseTime);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CheckDropView view : mViews) {
            view.showResponseTime(responseTime);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showWarning(String message, boolean dismissable) {
        // message and dismissable travel together in one command, so replay keeps each message
        // paired with its own flag.
        ShowWarningCommand command = new ShowWarningCommand(message, dismissable);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CheckDropView view : mViews) {
            view.showWarning(message, dismissable);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void hideWarning() {
        // hideWarning only appends, so earlier showWarning commands remain and a later screen
        // shows each warning before hiding it.
        HideWarningCommand command = new HideWarningCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CheckDropView view : mViews) {
            view.hideWarning();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void setPinNumber(int number) {
        // The int is stored and forwarded as given; nothing here checks its range before it
        // reaches the view.
        SetPinNumberCommand command = new SetPinNumberCommand(number);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CheckDropView view : mViews) {
            view.setPinNumber(number);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showError(BookingException error) {
        // Once live screens have shown the error, afterApply removes its command, so a screen
        // attaching afterwards does not see it again.
        ShowErrorCommand command = new ShowErrorCommand(error);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CheckDropView view : mViews) {
            view.showError(error);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // Progress replays as a sequence: show then hide while detached leaves progress hidden on
        // the next screen.
        ShowProgressCommand command = new ShowProgressCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CheckDropView view : mViews) {
            view.showProgress();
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

        for (CheckDropView view : mViews) {
            view.hideProgress();
        }

        mViewCommands.afterApply(command);
    }

    public class SetSearchTextCommand extends ViewCommand<CheckDropView> {
        /**
         * Final fields hold the arguments so apply can repeat the original call exactly during
         * replay.
         */
        public final String text;

        SetSearchTextCommand(String text) {
            super("setSearchText", AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(CheckDropView mvpView) {
            mvpView.setSearchText(text);
        }
    }

    public class ClearSearchTextCommand extends ViewCommand<CheckDropView> {
        ClearSearchTextCommand() {
            super("clearSearchText", AddToEndStrategy.class);
        }

        @Override
        public void apply(CheckDropView mvpView) {
            mvpView.clearSearchText();
        }
    }

    public class SetConfirmEnabledCommand extends ViewCommand<CheckDropView> {
        public final boolean enabled;

        SetConfirmEnabledCommand(boolean enabled) {
            super("setConfirmEnabled", AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(CheckDropView mvpView) {
            mvpView.setConfirmEnabled(enabled);
        }
    }

    public class ShowResponseTimeCommand extends ViewCommand<CheckDropView> {
        public final Integer responseTime;

        ShowResponseTimeCommand(Integer responseTime) {
            super("showResponseTime", AddToEndStrategy.class);
            this.responseTime = responseTime;
        }

        @Override
        public void apply(CheckDropView mvpView) {
            mvpView.showResponseTime(responseTime);
        }
    }

    public class ShowWarningCommand extends ViewCommand<CheckDropView> {
        public final String message;
        /**
         * The flag is stored beside the message, and apply passes both back in the same order.
         */
        public final boolean dismissable;

        ShowWarningCommand(String message, boolean dismissable) {
            super("showWarning", AddToEndStrategy.class);
            this.message = message;
            this.dismissable = dismissable;
        }

        @Override
        public void apply(CheckDropView mvpView) {
            mvpView.showWarning(message, dismissable);
        }
    }

    public class HideWarningCommand extends ViewCommand<CheckDropView> {
        HideWarningCommand() {
            super("hideWarning", AddToEndStrategy.class);
        }

        @Override
        public void apply(CheckDropView mvpView) {
            mvpView.hideWarning();
        }
    }

    public class SetPinNumberCommand extends ViewCommand<CheckDropView> {
        public final int number;

        SetPinNumberCommand(int number) {
            super("setPinNumber", AddToEndStrategy.class);
            this.number = number;
        }

        @Override
        public void apply(CheckDropView mvpView) {
            mvpView.setPinNumber(number);
        }
    }

    public class ShowErrorCommand extends ViewCommand<CheckDropView> {
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            // This is the only one-execution command in the class: once a screen has applied it,
            // the strategy removes it, so a re-created screen does not show the error again.
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(CheckDropView mvpView) {
            mvpView.showError(error);
        }
    }

    public class ShowProgressCommand extends ViewCommand<CheckDropView> {
        ShowProgressCommand() {
            // Append strategy: every showProgress stays queued alongside the hideProgress
            // commands.
            super("showProgress", AddToEndStrategy.class);
        }

        @Override
        public void apply(CheckDropView mvpView) {
            mvpView.showProgress();
        }
    }

    public class HideProgressCommand extends ViewCommand<CheckDropView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndStrategy.class);
        }

        @Override
        public void apply(CheckDropView mvpView) {
            mvpView.hideProgress();
        }
    }
}
