/*
 * Wraps an OnTouchListener and looks only at ACTION_DOWN times to spot a second tap; first taps
 * and all other events go to the wrapped listener unchanged.
 */
package com.valmelia.booking.lib.ui.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Passes touches on to the given listener; a second tap within the double-tap timeout goes to
 * onDoubleTouch instead.
 */
public abstract class DoubleTouchListener implements View.OnTouchListener {
    private final View.OnTouchListener listener;
    private long lastDownTime;

    public DoubleTouchListener(View.OnTouchListener listener) {
        this.listener = listener;
    }

    protected abstract boolean onDoubleTouch();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            long time = event.getEventTime();
            // Example: downs at 1000 ms and 1200 ms with a 300 ms timeout make the second a double
            // touch; a lastDownTime of 0 means no first tap is pending.
            boolean second = lastDownTime != 0 && time - lastDownTime <= ViewConfiguration.getDoubleTapTimeout();
            // Clearing after a match makes a third quick tap start a new pair instead of firing
            // again.
            lastDownTime = second ? 0 : time;
            if (second) {
                return onDoubleTouch();
            }
        }
        return listener.onTouch(v, event);
    }
}
