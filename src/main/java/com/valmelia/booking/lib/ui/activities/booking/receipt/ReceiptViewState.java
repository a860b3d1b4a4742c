/*
 * Stands between ReceiptPresenter and the attached ReceiptView objects. Each ReceiptView call
 * becomes a command object that is recorded in mViewCommands and then run on every attached view.
 * All six commands use AddToEndStrategy, so the whole sequence is kept and replayed in order to a
 * view that attaches later. A call made while no view is attached is only recorded. The nested
 * command classes store the call's arguments and repeat the call in apply.
 */
package com.valmelia.booking.lib.ui.activities.booking.receipt;

import com.valmelia.booking.lib.exception.BookingException;

import java.util.Iterator;
import java.util.Set;

public class ReceiptViewState extends com.arellomobile.mvp.viewstate.MvpViewState<ReceiptView> implements ReceiptView {

    @Override
    public void showEmail(String email) {
        ShowEmailCommand command = new ShowEmailCommand(email);
        // beforeApply records the command under its strategy before any view is touched, so it is
        // kept even when no view is attached and the method returns early below.
        this.mViewCommands.beforeApply(command);
        // With no view attached the call ends here without afterApply; the recorded command
        // reaches the view when it attaches.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ReceiptView view = (ReceiptView) iterator.next();
            view.showEmail(email);
        }
        // afterApply lets the strategy act on the command after it ran; with AddToEndStrategy the
        // command stays in the queue.
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showEmailError() {
        ShowEmailErrorCommand command = new ShowEmailErrorCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ReceiptView view = (ReceiptView) iterator.next();
            view.showEmailError();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // Progress commands are kept as well, so a view attached after a request ended receives
        // showProgress and then hideProgress, in that order, and ends with no dialog.
        ShowProgressCommand command = new ShowProgressCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ReceiptView view = (ReceiptView) iterator.next();
            view.showProgress();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ReceiptView view = (ReceiptView) iterator.next();
            view.hideProgress();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showError(BookingException e) {
        // The command holds this exception object and hands the same object to each view that
        // receives it later.
        ShowErrorCommand command = new ShowErrorCommand(e);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ReceiptView view = (ReceiptView) iterator.next();
            view.showError(e);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void onReceiptSent() {
        OnReceiptSentCommand command = new OnReceiptSentCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ReceiptView view = (ReceiptView) iterator.next();
            view.onReceiptSent();
        }
        this.mViewCommands.afterApply(command);
    }

    public class ShowEmailCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ReceiptView> {
        public final String email;

        ShowEmailCommand(String email) {
            // The name identifies the command in the queue. AddToEndStrategy appends without
            // removing earlier showEmail commands, so a replay sets the field once per recorded
            // call, and the last address wins.
            super("showEmail", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(ReceiptView mvpView) {
            // Uses the address captured when the command was made, not the field's current text.
            mvpView.showEmail(this.email);
        }
    }

    public class ShowEmailErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ReceiptView> {

        ShowEmailErrorCommand() {
            super("showEmailError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ReceiptView mvpView) {
            mvpView.showEmailError();
        }
    }

    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ReceiptView> {

        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ReceiptView mvpView) {
            mvpView.showProgress();
        }
    }

    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ReceiptView> {

        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ReceiptView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ReceiptView> {
        public final BookingException e;

        ShowErrorCommand(BookingException e) {
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.e = e;
        }

        @Override
        public void apply(ReceiptView mvpView) {
            mvpView.showError(this.e);
        }
    }

    public class OnReceiptSentCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ReceiptView> {

        OnReceiptSentCommand() {
            super("onReceiptSent", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ReceiptView mvpView) {
            mvpView.onReceiptSent();
        }
    }
}
