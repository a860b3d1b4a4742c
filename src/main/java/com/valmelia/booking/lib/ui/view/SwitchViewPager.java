package com.valmelia.booking.lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager of form steps: swiping can be turned off so that pages change only from code, one step
 * at a time; the keyboard's Enter is reported to a listener with the current page.
 */
public class SwitchViewPager extends ViewPager {

    public interface KeyboardNextListener {
        void onKeyboardNext(int position);
    }

    private boolean pagingEnabled = true;
    private KeyboardNextListener keyboardNextListener;

    public SwitchViewPager(Context context) {
        super(context);
    }

    public SwitchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    public void setKeyboardNextListener(KeyboardNextListener listener) {
        this.keyboardNextListener = listener;
    }

    public void nextPage() {
        if (getAdapter() != null && getCurrentItem() < getAdapter().getCount() - 1) {
            setCurrentItem(getCurrentItem() + 1);
        }
    }

    /**
     * Same as nextPage; the rating screen calls it by this name.
     */
    public void next() {
        nextPage();
    }

    /**
     * Same as previousPage.
     */
    public void previous() {
        previousPage();
    }

    public void previousPage() {
        if (getCurrentItem() > 0) {
            setCurrentItem(getCurrentItem() - 1);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyboardNextListener != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            keyboardNextListener.onKeyboardNext(getCurrentItem());
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
