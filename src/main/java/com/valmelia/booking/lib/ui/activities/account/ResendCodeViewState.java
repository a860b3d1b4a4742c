/*
 * Sits between ResendCodePresenter and its views. Each ResendCodeView call is wrapped in a
 * command, recorded in mViewCommands, then forwarded to every attached view. Commands recorded
 * while no view is attached stay in mViewCommands, so Moxy can replay them to a view that attaches
 * later.
 */
package com.valmelia.booking.lib.ui.activities.account;

public class ResendCodeViewState extends com.arellomobile.mvp.viewstate.MvpViewState<ResendCodeView> implements ResendCodeView {

    @Override
    public void setTimerValue( String timerValue) {
        // beforeApply runs before the view check, so the command is kept even when no view is
        // attached to receive it now.
        SetTimerValueCommand setTimerValueCommand = new SetTimerValueCommand(timerValue);
        mViewCommands.beforeApply(setTimerValueCommand);
        // With no views the method returns before afterApply, so only the strategy's pre-apply
        // handling has run for this command.
        if( mViews == null || mViews.isEmpty()) {
            return;
        }
        for( ResendCodeView view : mViews) {
            view.setTimerValue(timerValue);
        }
        // afterApply is reached only after every attached view has been updated.
        mViewCommands.afterApply(setTimerValueCommand);
    }

    @Override
    public void setNextButtonAvailability( boolean available) {
        SetNextButtonAvailabilityCommand setNextButtonAvailabilityCommand = new SetNextButtonAvailabilityCommand(available);
        mViewCommands.beforeApply(setNextButtonAvailabilityCommand);
        if( mViews == null || mViews.isEmpty()) {
            return;
        }
        for( ResendCodeView view : mViews) {
            view.setNextButtonAvailability(available);
        }
        mViewCommands.afterApply(setNextButtonAvailabilityCommand);
    }

    @Override
    public void setTimerVisibility( boolean visible) {
        SetTimerVisibilityCommand setTimerVisibilityCommand = new SetTimerVisibilityCommand(visible);
        mViewCommands.beforeApply(setTimerVisibilityCommand);
        if( mViews == null || mViews.isEmpty()) {
            return;
        }
        for( ResendCodeView view : mViews) {
            view.setTimerVisibility(visible);
        }
        mViewCommands.afterApply(setTimerVisibilityCommand);
    }

    @Override
    public void setResendButtonAvailability( boolean available) {
        SetResendButtonAvailabilityCommand setResendButtonAvailabilityCommand = new SetResendButtonAvailabilityCommand(available);
        mViewCommands.beforeApply(setResendButtonAvailabilityCommand);
        if( mViews == null || mViews.isEmpty()) {
            return;
        }
        for( ResendCodeView view : mViews) {
            view.setResendButtonAvailability(available);
        }
        mViewCommands.afterApply(setResendButtonAvailabilityCommand);
    }

    /**
     * Holds the timer text so the call can be replayed later with the same value. AddToEndStrategy
     * appends each such command to the queue, so a replay shows the values in the order they were
     * sent.
     */
    public class SetTimerValueCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ResendCodeView> {
        public final String timerValue;

        SetTimerValueCommand(String timerValue) {
            // The first argument is the command's tag, which matches the view method it replays.
            super("setTimerValue", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.timerValue = timerValue;
        }

        @Override
        public void apply( ResendCodeView mvpView) {
            mvpView.setTimerValue(timerValue);
        }
    }

    /**
     * Like the timer command, but records whether the next button is enabled. Replay applies the
     * values in order, so the last value sent is the one that remains.
     */
    public class SetNextButtonAvailabilityCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ResendCodeView> {
        public final boolean available;

        SetNextButtonAvailabilityCommand(boolean available) {
            super("setNextButtonAvailability", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.available = available;
        }

        @Override
        public void apply( ResendCodeView mvpView) {
            mvpView.setNextButtonAvailability(available);
        }
    }

    /**
     * Records timer visibility: startTimer sends true, and the end of the countdown sends false.
     */
    public class SetTimerVisibilityCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ResendCodeView> {
        public final boolean visible;

        SetTimerVisibilityCommand(boolean visible) {
            super("setTimerVisibility", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply( ResendCodeView mvpView) {
            mvpView.setTimerVisibility(visible);
        }
    }

    /**
     * Records whether the resend button is enabled, with the same append-and-replay handling.
     */
    public class SetResendButtonAvailabilityCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ResendCodeView> {
        public final boolean available;

        SetResendButtonAvailabilityCommand(boolean available) {
            super("setResendButtonAvailability", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.available = available;
        }

        @Override
        public void apply( ResendCodeView mvpView) {
            mvpView.setResendButtonAvailability(available);
        }
    }
}
