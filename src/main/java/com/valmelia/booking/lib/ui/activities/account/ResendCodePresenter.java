/*
 * Runs the countdown that gates resending a code. applyProperties, or init, stores the delay in
 * seconds. startTimer disables both buttons, shows the timer and ticks once per second on the main
 * thread. onTimerTick updates the text until the delay is used up, then enables both buttons,
 * hides the timer and cancels. All updates go through the view state.
 */
package com.valmelia.booking.lib.ui.activities.account;

import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.utils.format.FormatUtilities;

import com.arellomobile.mvp.MvpPresenter;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class ResendCodePresenter extends MvpPresenter<ResendCodeView> {

    private int resendCodeDelay;
    private Subscription timerSubscription;

    public void applyProperties(BookingPropertiesProvider properties) {
        resendCodeDelay = properties.getResendCodeDelay();
    }

    public void init(BookingPropertiesProvider properties) {
        applyProperties(properties);
    }

    private void onTimerTick(Long value) {
        // value counts elapsed seconds starting at 1. With a delay of 30 the ticks show 29 down to
        // 1, and the thirtieth tick ends the countdown; a delay of 0 or less ends it on the first
        // tick.
        long timeLeft = resendCodeDelay - value;
        if (timeLeft > 0) {
            getViewState().setNextButtonAvailability(false);
            getViewState().setTimerValue(FormatUtilities.format(StringIds.resend_code_timer, String.valueOf(resendCodeDelay - value)));
        } else {
            getViewState().setNextButtonAvailability(true);
            getViewState().setResendButtonAvailability(true);
            getViewState().setTimerVisibility(false);
            cancelTimer();
        }
    }

    private void cancelTimer() {
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
    }

    public void startTimer() {
        // A running countdown is left as it is, so a second startTimer call neither restarts nor
        // doubles it.
        if (timerSubscription != null) {
            return;
        }
        getViewState().setNextButtonAvailability(false);
        getViewState().setResendButtonAvailability(false);
        getViewState().setTimerVisibility(true);
        getViewState().setTimerValue(FormatUtilities.format(StringIds.resend_code_timer, String.valueOf(resendCodeDelay)));
        this.timerSubscription = Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(value -> onTimerTick(value + 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    /**
     * True before the first startTimer, and again once the countdown has ended or the presenter
     * has been destroyed.
     */
    public boolean isTimerStopped() {
        return timerSubscription == null;
    }
}
