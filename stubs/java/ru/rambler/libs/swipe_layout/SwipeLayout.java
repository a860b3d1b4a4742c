// Stand-in for ru.rambler.libs.swipe_layout.SwipeLayout of rambler swipe-layout 1.0.x, which is not
// served by any Maven registry. A small working swipe row: the child with gravity "center" fills
// the row, a child with gravity "left"/"right" lies beside it and is revealed by a horizontal
// drag. A child's side is read from the res-auto attribute "gravity" or from
// android:layout_gravity, with android.view.Gravity values (left 0x03, right 0x05, center 0x11).
// Only the members the app calls.
package ru.rambler.libs.swipe_layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Keeps one horizontal offset, limited to between minus the right child's width and plus the left
 * child's width, and lays every child out shifted by it. A touch becomes a drag once its
 * horizontal move passes the touch slop and exceeds the vertical move; the offset then follows the
 * finger from where it was at the down event. On release, the row opens to a side if the offset
 * reaches at least half that side's width (for example, a 100-pixel left child opens at 50), and
 * otherwise it animates closed. The listener hears of a drag starting, of the first time per touch
 * that the limit is hit during a drag, and of opening to a side.
 */
public class SwipeLayout extends ViewGroup {

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private OnSwipeListener swipeListener;
    private boolean swipeEnabled = true;
    private int offset;
    private float downX;
    private float downY;
    private int downOffset;
    private boolean dragging;
    private boolean clampReported;
    private ValueAnimator animator;
    private final int touchSlop;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(OnSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    /** Moves the rows back to the closed position with an animation. */
    public void animateReset() {
        animateTo(0);
    }

    /** Moves the rows back to the closed position at once. */
    public void reset() {
        cancelAnimation();
        setOffset(0);
    }

    private View child(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (((LayoutParams) view.getLayoutParams()).gravity == gravity) {
                return view;
            }
        }
        return null;
    }

    private int sideWidth(int gravity) {
        View view = child(gravity);
        return view != null && view.getVisibility() != GONE ? view.getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View center = child(Gravity.CENTER);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (center != null) {
            measureChild(center, widthMeasureSpec, heightMeasureSpec);
            height = center.getMeasuredHeight();
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = center.getMeasuredWidth();
            }
        }
        int sideHeightSpec = height > 0
                ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : heightMeasureSpec;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != center) {
                measureChild(view, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), sideHeightSpec);
                height = Math.max(height, view.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int gravity = ((LayoutParams) view.getLayoutParams()).gravity;
            if (gravity == Gravity.LEFT) {
                view.layout(offset - view.getMeasuredWidth(), 0, offset, height);
            } else if (gravity == Gravity.RIGHT) {
                view.layout(width + offset, 0, width + offset + view.getMeasuredWidth(), height);
            } else {
                view.layout(offset, 0, offset + width, height);
            }
        }
    }

    private void setOffset(int newOffset) {
        int clamped = Math.max(-sideWidth(Gravity.RIGHT), Math.min(newOffset, sideWidth(Gravity.LEFT)));
        if (clamped != offset) {
            offset = clamped;
            requestLayout();
            invalidate();
        }
        boolean atClamp = offset != 0
                && (offset == sideWidth(Gravity.LEFT) || offset == -sideWidth(Gravity.RIGHT));
        if (atClamp && dragging && !clampReported && swipeListener != null) {
            clampReported = true;
            swipeListener.onSwipeClampReached(this, offset > 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfMoved(event);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDragIfMoved(event)) {
                    setOffset(downOffset + (int) (event.getX() - downX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent event) {
        cancelAnimation();
        downX = event.getX();
        downY = event.getY();
        downOffset = offset;
        dragging = false;
        clampReported = false;
    }

    private boolean startDragIfMoved(MotionEvent event) {
        float dx = event.getX() - downX;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            if (swipeListener != null) {
                swipeListener.onBeginSwipe(this, dx > 0);
            }
        }
        return dragging;
    }

    private void settle() {
        int left = sideWidth(Gravity.LEFT);
        int right = sideWidth(Gravity.RIGHT);
        if (offset > 0 && offset * 2 >= left) {
            animateTo(left);
            if (swipeListener != null) {
                swipeListener.onLeftStickyEdge(this, true);
            }
        } else if (offset < 0 && -offset * 2 >= right) {
            animateTo(-right);
            if (swipeListener != null) {
                swipeListener.onRightStickyEdge(this, false);
            }
        } else {
            animateTo(0);
        }
    }

    private void animateTo(int target) {
        cancelAnimation();
        if (target == offset) {
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.addUpdateListener(animation -> setOffset((Integer) animation.getAnimatedValue()));
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        int gravity = Gravity.CENTER;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            int value = attrs.getAttributeIntValue(RES_AUTO, "gravity", Integer.MIN_VALUE);
            if (value == Integer.MIN_VALUE) {
                value = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "layout_gravity", Integer.MIN_VALUE);
            }
            if (value != Integer.MIN_VALUE) {
                gravity = (value & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? Gravity.LEFT
                        : (value & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? Gravity.RIGHT
                        : Gravity.CENTER;
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public interface OnSwipeListener {
        void onBeginSwipe(SwipeLayout swipeLayout, boolean moveToRight);

        void onSwipeClampReached(SwipeLayout swipeLayout, boolean moveToRight);

        void onLeftStickyEdge(SwipeLayout swipeLayout, boolean moveToRight);

        void onRightStickyEdge(SwipeLayout swipeLayout, boolean moveToRight);
    }
}
