package com.valmelia.booking.lib.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Wraps a screen's content with swipe-to-delete rows: while a row is swiped open, a touch
 * anywhere but on its delete button closes the row and goes no further.
 */
public class ContentWrapper extends FrameLayout {

    public interface Listener {
        /**
         * The delete button of the row swiped open, or null when none is open.
         */
        View getSwipedDeleteButton();

        void closeSwipe();
    }

    private final Listener listener;
    private final Rect buttonRect = new Rect();

    private ContentWrapper(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    public static View wrap(View content, Listener listener) {
        ContentWrapper wrapper = new ContentWrapper(content.getContext(), listener);
        wrapper.addView(content);
        return wrapper;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View deleteButton = listener.getSwipedDeleteButton();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && deleteButton != null) {
            deleteButton.getGlobalVisibleRect(buttonRect);
            if (!buttonRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                listener.closeSwipe();
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
