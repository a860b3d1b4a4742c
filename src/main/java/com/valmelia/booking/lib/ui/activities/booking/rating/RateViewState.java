/*
 * Records every RateView call that the presenter makes as a command object and forwards it to the
 * attached views. Each method builds its command, passes it to the command queue with beforeApply,
 * then calls the same method on every attached view and reports afterApply, but only if at least
 * one view is attached. Every command uses AddToEndStrategy, so commands stay queued in call order
 * and are replayed through their apply methods to a view that attaches later, such as a recreated
 * activity.
 */
package com.valmelia.booking.lib.ui.activities.booking.rating;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.RatingQuestionType;

import java.util.List;

public class RateViewState extends MvpViewState<RateView> implements RateView {

    @Override
    public void setSubmitButtonVisibility(boolean b) {

        // The command is queued before the views are checked, so a call made while no view is
        // attached is not lost and reaches the next view.
        SetButtonSubmitVisibilityCommand command = new SetButtonSubmitVisibilityCommand(b);
        mViewCommands.beforeApply(command);
        // With no views, the view calls and afterApply are skipped, and the call waits in the
        // queue.
        if (mViews != null && !mViews.isEmpty()) {
            for (RateView view : mViews) {
                view.setSubmitButtonVisibility(b);
            }
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void onRatingSent() {

        // Queued like any other command, so a view that attaches later also receives onRatingSent
        // and closes.
        RatingSentCommand command = new RatingSentCommand();
        mViewCommands.beforeApply(command);
        if (mViews != null && !mViews.isEmpty()) {
            for (RateView view : mViews) {
                view.onRatingSent();
            }
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void setNextButtonEnabled(boolean b) {

        SetButtonNextEnabledCommand command = new SetButtonNextEnabledCommand(b);
        mViewCommands.beforeApply(command);
        if (mViews != null && !mViews.isEmpty()) {
            for (RateView view : mViews) {
                view.setNextButtonEnabled(b);
            }
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void setPriceVisible(boolean b) {

        SetPriceVisibleCommand command = new SetPriceVisibleCommand(b);
        mViewCommands.beforeApply(command);
        if (mViews != null && !mViews.isEmpty()) {
            for (RateView view : mViews) {
                view.setPriceVisible(b);
            }
            mViewCommands.afterApply(command);
        }
    }
    @Override
    public void showRatingQuestions(List<RatingQuestionType> questions, String driverName,
            String vehicleDescription, byte[] driverPhoto) {

        // The command keeps the list and byte array passed in, not copies of them.
        ShowRatingWithReasonsCommand command = new ShowRatingWithReasonsCommand(questions, driverName, vehicleDescription, driverPhoto);
        mViewCommands.beforeApply(command);
        if (mViews != null && !mViews.isEmpty()) {
            for (RateView view : mViews) {
                view.showRatingQuestions(questions, driverName, vehicleDescription, driverPhoto);
            }
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void setNextButtonVisible(boolean b) {

        SetButtonNextVisibilityCommand command = new SetButtonNextVisibilityCommand(b);
        mViewCommands.beforeApply(command);
        if (mViews != null && !mViews.isEmpty()) {
            for (RateView view : mViews) {
                view.setNextButtonVisible(b);
            }
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void setSubmitButtonEnabled(boolean b) {

        SetButtonSubmitEnabledCommand command = new SetButtonSubmitEnabledCommand(b);
        mViewCommands.beforeApply(command);
        if (mViews != null && !mViews.isEmpty()) {
            for (RateView view : mViews) {
                view.setSubmitButtonEnabled(b);
            }
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void close() {

        // Also queued, so a view that attaches after this call is closed when the command replays.
        CloseCommand command = new CloseCommand();
        mViewCommands.beforeApply(command);
        if (mViews != null && !mViews.isEmpty()) {
            for (RateView view : mViews) {
                view.close();
            }
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void hideProgress() {

        HideProgressCommand command = new HideProgressCommand();
        mViewCommands.beforeApply(command);
        if (mViews != null && !mViews.isEmpty()) {
            for (RateView view : mViews) {
                view.hideProgress();
            }
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void setIndicatorVisible(boolean b) {

        SetIndicatorVisibilityCommand command = new SetIndicatorVisibilityCommand(b);
        mViewCommands.beforeApply(command);
        if (mViews != null && !mViews.isEmpty()) {
            for (RateView view : mViews) {
                view.setIndicatorVisible(b);
            }
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void hideKeyboard() {

        HideKeyboardCommand command = new HideKeyboardCommand();
        mViewCommands.beforeApply(command);
        if (mViews != null && !mViews.isEmpty()) {
            for (RateView view : mViews) {
                view.hideKeyboard();
            }
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showError(BookingException e) {

        // Each error becomes its own queue entry; under AddToEndStrategy a later error is added
        // after earlier ones rather than replacing them.
        ShowErrorCommand command = new ShowErrorCommand(e);
        mViewCommands.beforeApply(command);
        if (mViews != null && !mViews.isEmpty()) {
            for (RateView view : mViews) {
                view.showError(e);
            }
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showProgress() {

        ShowProgressCommand command = new ShowProgressCommand();
        mViewCommands.beforeApply(command);
        if (mViews != null && !mViews.isEmpty()) {
            for (RateView view : mViews) {
                view.showProgress();
            }
            mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showPrice(String price) {

        // showPrice and setPriceVisible are separate commands, and a replay applies them in the
        // order they were called.
        ShowPriceCommand command = new ShowPriceCommand(price);
        mViewCommands.beforeApply(command);
        if (mViews != null && !mViews.isEmpty()) {
            for (RateView view : mViews) {
                view.showPrice(price);
            }
            mViewCommands.afterApply(command);
        }
    }

    /**
     * Carries the exception so that a replay shows the same error dialog.
     */
    public class ShowErrorCommand extends ViewCommand<RateView> {
        public final BookingException exception;

        ShowErrorCommand(BookingException exception) {
            // The first argument is the command's tag in the queue; the strategy class decides
            // where the command is added and what is kept.
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);

            this.exception = exception;
        }

        @Override
        public void apply(RateView mvpView) {
            mvpView.showError(exception);
        }
    }

    /**
     * Carries no data; apply simply repeats the call on the view.
     */
    public class HideProgressCommand extends ViewCommand<RateView> {
        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(RateView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Like the other commands without fields, apply repeats the call with nothing to restore.
     */
    public class ShowProgressCommand extends ViewCommand<RateView> {
        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(RateView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * A replay hides the keyboard on a newly attached view as well.
     */
    public class HideKeyboardCommand extends ViewCommand<RateView> {
        HideKeyboardCommand() {
            super("hideKeyboard", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(RateView mvpView) {
            mvpView.hideKeyboard();
        }
    }

    /**
     * Stores the flag so a replay restores the same indicator visibility.
     */
    public class SetIndicatorVisibilityCommand extends ViewCommand<RateView> {
        public final boolean b;

        SetIndicatorVisibilityCommand(boolean b) {
            super("setIndicatorVisibility", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(RateView mvpView) {
            mvpView.setIndicatorVisible(b);
        }
    }

    /**
     * A replay closes a newly attached view too.
     */
    public class CloseCommand extends ViewCommand<RateView> {
        CloseCommand() {
            super("close", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(RateView mvpView) {
            mvpView.close();
        }
    }

    /**
     * Stores the flag so a replay restores the same enabled state of Submit.
     */
    public class SetButtonSubmitEnabledCommand extends ViewCommand<RateView> {
        public final boolean b;

        SetButtonSubmitEnabledCommand(boolean b) {
            super("setButtonSubmitEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(RateView mvpView) {
            mvpView.setSubmitButtonEnabled(b);
        }
    }

    /**
     * Stores the flag so a replay restores the same Next visibility.
     */
    public class SetButtonNextVisibilityCommand extends ViewCommand<RateView> {
        public final boolean b;

        SetButtonNextVisibilityCommand(boolean b) {
            super("setButtonNextVisibility", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(RateView mvpView) {
            mvpView.setNextButtonVisible(b);
        }
    }

    /**
     * Stores the flag so a replay restores the same enabled state of Next.
     */
    public class SetButtonNextEnabledCommand extends ViewCommand<RateView> {
        public final boolean b;

        SetButtonNextEnabledCommand(boolean b) {
            super("setButtonNextEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(RateView mvpView) {
            mvpView.setNextButtonEnabled(b);
        }
    }
    /**
     * Carries no data; a replay calls onRatingSent again on the newly attached view.
     */
    public class RatingSentCommand extends ViewCommand<RateView> {
        RatingSentCommand() {
            super("ratingSent", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(RateView mvpView) {
            mvpView.onRatingSent();
        }
    }

    /**
     * Stores the flag so a replay restores the same Submit visibility.
     */
    public class SetButtonSubmitVisibilityCommand extends ViewCommand<RateView> {
        public final boolean b;

        SetButtonSubmitVisibilityCommand(boolean b) {
            super("setButtonSubmitVisibility", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(RateView mvpView) {
            mvpView.setSubmitButtonVisibility(b);
        }
    }

    /**
     * Holds everything showRatingQuestions needs, so a replay rebuilds the pager with the same
     * questions and driver data.
     */
    public class ShowRatingWithReasonsCommand extends ViewCommand<RateView> {
        public final List<RatingQuestionType> questions;
        public final String driverName;
        public final byte[] driverPhoto;
        public final String vehicleDescription;

        /**
         * Parameters follow the view method's order, vehicle description before photo.
         */
        ShowRatingWithReasonsCommand(List<RatingQuestionType> questions,
                String driverName,
                String vehicleDescription,
                byte[] driverPhoto) {
            super("showRatingWithReasons", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);

            this.questions = questions;
            this.driverName = driverName;
            this.vehicleDescription = vehicleDescription;
            this.driverPhoto = driverPhoto;
        }

        @Override
        public void apply(RateView mvpView) {
            mvpView.showRatingQuestions(questions, driverName, vehicleDescription, driverPhoto);
        }
    }
    /**
     * Stores the flag so a replay shows or hides the price container again.
     */
    public class SetPriceVisibleCommand extends ViewCommand<RateView> {
        public final boolean b;

        SetPriceVisibleCommand(boolean b) {
            super("setPriceVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(RateView mvpView) {
            mvpView.setPriceVisible(b);
        }
    }

    /**
     * Keeps the formatted price text so a replay fills the price view again.
     */
    public class ShowPriceCommand extends ViewCommand<RateView> {
        public final String price;

        ShowPriceCommand(String price) {
            super("showPrice", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);

            this.price = price;
        }

        @Override
        public void apply(RateView mvpView) {
            mvpView.showPrice(price);
        }
    }
}
