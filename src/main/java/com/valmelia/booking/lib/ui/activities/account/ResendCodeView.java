/*
 * Display calls the resend presenter makes: timer text and visibility, and whether the next and
 * resend buttons are enabled.
 */
package com.valmelia.booking.lib.ui.activities.account;

public interface ResendCodeView extends com.arellomobile.mvp.MvpView {

    void setTimerValue( String timerValue);

    void setNextButtonAvailability( boolean available);

    void setTimerVisibility( boolean visible);

    void setResendButtonAvailability( boolean available);
}
