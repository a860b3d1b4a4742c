/*
 * Queues the calls a presenter makes on the promo-code screen as Moxy commands and passes them on
 * to each attached PromoView2. Every method creates its command, offers it to
 * mViewCommands.beforeApply and returns early when no view is attached. Otherwise it calls the
 * same method on each view through a raw Iterator with a cast, and ends with afterApply. Every
 * command here uses AddToEndStrategy, so the whole sequence of progress, errors, voucher display
 * and the finish and close calls is kept in call order and replayed to any view that attaches
 * later.
 */
package com.valmelia.booking.lib.ui.activities.booking.promo;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.Voucher;

import java.util.Iterator;

/**
 * Names MvpViewState and ViewCommand by their full package; the inherited mViews and mViewCommands
 * are the state every method here reads and updates.
 */
public class PromoViewState extends com.arellomobile.mvp.viewstate.MvpViewState<PromoView2> implements PromoView2 {

    @Override
    public void finishWithVoucher(Booking promo) {
        // The Booking is kept in the command, so the same object reaches a view attached later.
        FinishWithVoucherCommand command = new FinishWithVoucherCommand(promo);
        // Recording first means the call survives even when no view is attached right now.
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        // The raw Iterator returns Object, hence the cast to PromoView2 on each element.
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            PromoView2 view = (PromoView2) iterator.next();
            view.finishWithVoucher(promo);
        }
        // Reached only when at least one view was called; AddToEndStrategy leaves the command in
        // the history.
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showResultView() {
        // showResultView and animateToResult are separate commands; a later view replays both in
        // the order they were issued.
        ShowResultViewCommand command = new ShowResultViewCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            PromoView2 view = (PromoView2) iterator.next();
            view.showResultView();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showApplyLoading() {
        ShowApplyLoadingCommand command = new ShowApplyLoadingCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            PromoView2 view = (PromoView2) iterator.next();
            view.showApplyLoading();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void finishWithoutVoucher(Booking promo) {
        // Both finish calls stay in the history under AddToEndStrategy, so a view attached
        // afterwards receives the finish again along with its Booking.
        FinishWithoutVoucherCommand command = new FinishWithoutVoucherCommand(promo);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            PromoView2 view = (PromoView2) iterator.next();
            view.finishWithoutVoucher(promo);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showEditForm() {
        ShowEditFormCommand command = new ShowEditFormCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            PromoView2 view = (PromoView2) iterator.next();
            view.showEditForm();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void close() {
        // close is replayed to views that attach later, after whatever commands were recorded
        // before it.
        CloseCommand command = new CloseCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            PromoView2 view = (PromoView2) iterator.next();
            view.close();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showVoucher(Voucher voucher) {
        // The Voucher is stored as passed; a null voucher is stored and forwarded unchanged.
        ShowVoucherCommand command = new ShowVoucherCommand(voucher);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            PromoView2 view = (PromoView2) iterator.next();
            view.showVoucher(voucher);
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
            PromoView2 view = (PromoView2) iterator.next();
            view.hideProgress();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void animateToResult() {
        AnimateToResultCommand command = new AnimateToResultCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            PromoView2 view = (PromoView2) iterator.next();
            view.animateToResult();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showError(BookingException error) {
        // The exception object itself is kept, so each replay hands the same BookingException to
        // the view.
        ShowErrorCommand command = new ShowErrorCommand(error);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            PromoView2 view = (PromoView2) iterator.next();
            view.showError(error);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // Progress calls accumulate rather than replace each other: showProgress, hideProgress,
        // showProgress leaves three commands, and a new view runs them in that order and ends with
        // progress shown.
        ShowProgressCommand command = new ShowProgressCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            PromoView2 view = (PromoView2) iterator.next();
            view.showProgress();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void resetApplyButton() {
        // On replay the button calls keep their order, so a showApplyLoading followed by
        // resetApplyButton ends with the reset applied last.
        ResetApplyButtonCommand command = new ResetApplyButtonCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            PromoView2 view = (PromoView2) iterator.next();
            view.resetApplyButton();
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Each inner class carries one method's arguments and calls that method in apply; every one
     * passes AddToEndStrategy with the method name as its tag.
     */
    public class FinishWithVoucherCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PromoView2> {
        /**
         * Final, so the replayed booking is always the one given to finishWithVoucher.
         */
        public final Booking promo;

        FinishWithVoucherCommand(Booking promo) {
            super("finishWithVoucher", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.promo = promo;
        }

        @Override
        public void apply(PromoView2 mvpView) {
            // Used when the history is replayed to a newly attached view.
            mvpView.finishWithVoucher(this.promo);
        }
    }

    public class ShowResultViewCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PromoView2> {

        ShowResultViewCommand() {
            super("showResultView", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PromoView2 mvpView) {
            mvpView.showResultView();
        }
    }

    public class ShowApplyLoadingCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PromoView2> {

        ShowApplyLoadingCommand() {
            super("showApplyLoading", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PromoView2 mvpView) {
            mvpView.showApplyLoading();
        }
    }

    public class FinishWithoutVoucherCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PromoView2> {
        public final Booking promo;

        FinishWithoutVoucherCommand(Booking promo) {
            super("finishWithoutVoucher", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.promo = promo;
        }

        @Override
        public void apply(PromoView2 mvpView) {
            mvpView.finishWithoutVoucher(this.promo);
        }
    }

    public class ShowEditFormCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PromoView2> {

        ShowEditFormCommand() {
            super("showEditForm", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PromoView2 mvpView) {
            mvpView.showEditForm();
        }
    }

    public class CloseCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PromoView2> {

        CloseCommand() {
            super("close", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PromoView2 mvpView) {
            mvpView.close();
        }
    }

    public class ShowVoucherCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PromoView2> {
        /**
         * Held by reference for replay.
         */
        public final Voucher voucher;

        ShowVoucherCommand(Voucher voucher) {
            super("showVoucher", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.voucher = voucher;
        }

        @Override
        public void apply(PromoView2 mvpView) {
            mvpView.showVoucher(this.voucher);
        }
    }

    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PromoView2> {

        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PromoView2 mvpView) {
            mvpView.hideProgress();
        }
    }

    public class AnimateToResultCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PromoView2> {

        AnimateToResultCommand() {
            super("animateToResult", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PromoView2 mvpView) {
            mvpView.animateToResult();
        }
    }

    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PromoView2> {
        /**
         * Final, so every replay passes the same exception instance.
         */
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PromoView2 mvpView) {
            mvpView.showError(this.error);
        }
    }

    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PromoView2> {

        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PromoView2 mvpView) {
            mvpView.showProgress();
        }
    }

    public class ResetApplyButtonCommand extends com.arellomobile.mvp.viewstate.ViewCommand<PromoView2> {

        ResetApplyButtonCommand() {
            super("resetApplyButton", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(PromoView2 mvpView) {
            mvpView.resetApplyButton();
        }
    }

}
