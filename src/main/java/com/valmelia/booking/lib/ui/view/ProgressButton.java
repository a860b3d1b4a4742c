package com.valmelia.booking.lib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A button that can show a spinner in place of its text while an action runs:
 * state 0 shows the text, state 1 shows the spinner and takes no clicks.
 */
public class ProgressButton extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PROGRESS = 1;

    private static final float DISABLED_ALPHA = 0.5f;

    private final TextView textView;
    private final ProgressBar progressBar;
    private int state = STATE_IDLE;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        textView.setText(a.getText(0));
        a.recycle();
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public int getState() {
        return state;
    }

    /**
     * May be called off the main thread (the presenter shows progress from its worker); the
     * change is then posted to the main thread.
     */
    public void setState(int state) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(() -> setState(state));
            return;
        }
        this.state = state;
        boolean busy = state == STATE_PROGRESS;
        textView.setVisibility(busy ? INVISIBLE : VISIBLE);
        progressBar.setVisibility(busy ? VISIBLE : GONE);
        setClickable(!busy);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textView.setEnabled(enabled);
        setAlpha(enabled ? 1f : DISABLED_ALPHA);
    }
}
