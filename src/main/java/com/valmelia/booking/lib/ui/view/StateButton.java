/*
 * setState stores the state and derives three view flags from it: enabled only when ready,
 * activated only while busy, and half opacity for any other value.
 */
package com.valmelia.booking.lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button with three states: 0 ready (clickable), 1 busy while an action runs, 2 unavailable.
 * Only the ready state takes clicks.
 */
public class StateButton extends AppCompatButton {
    public static final int STATE_READY = 0;
    public static final int STATE_PROGRESS = 1;
    public static final int STATE_DISABLED = 2;

    private static final float INACTIVE_ALPHA = 0.5f;

    private int state = STATE_READY;

    public StateButton(Context context) {
        super(context);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // A value other than the three constants disables and dims the button, as disabled does,
        // but does not activate it.
        setEnabled(state == STATE_READY);
        setActivated(state == STATE_PROGRESS);
        setAlpha(state == STATE_READY ? 1f : INACTIVE_ALPHA);
    }
}
