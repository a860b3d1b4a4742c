/*
 * Switches views between visible and gone, either at once or by animating the layout height.
 * expand measures the view at its parent's width and grows it from 0, while collapse shrinks it
 * from its current height. Each adds its own height update before the caller's listener and ends
 * at WRAP_CONTENT, so the view later resizes normally.
 */
package com.valmelia.booking.lib.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ViewUtils {

    private static final long ANIMATION_DURATION = 300L;

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void setContentShown(View content, boolean shown) {
        content.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the content when it has items (adapter items, or child views), otherwise the empty
     * view.
     */
    public static void toggleEmptyView(View content, View emptyView) {
        boolean empty;
        if (content instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) content).getAdapter();
            empty = adapter == null || adapter.getItemCount() == 0;
        } else if (content instanceof ViewGroup) {
            empty = ((ViewGroup) content).getChildCount() == 0;
        } else {
            empty = false;
        }
        content.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the view growing from no height to its measured height. The listener gets each
     * height (an Integer) on the way.
     */
    public static void expand(View view, ValueAnimator.AnimatorUpdateListener listener) {
        // The parent must already be laid out, because its width fixes the view's width; the
        // UNSPECIFIED height lets the view report its full natural height.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int target = view.getMeasuredHeight();
        // The height is set to 0 before the view becomes VISIBLE, so it does not flash at full
        // size before the first frame.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(0, target);
        animator.addUpdateListener(animation -> {
            int height = (Integer) animation.getAnimatedValue();
            // On the final frame, WRAP_CONTENT replaces the fixed pixel height, so content that
            // later grows or wraps differently is not clipped.
            view.getLayoutParams().height = height == target ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
            view.requestLayout();
        });
        animator.addUpdateListener(listener);
        animator.setDuration(ANIMATION_DURATION);
        animator.start();
    }

    /**
     * Shrinks the view to no height and then hides it. The listener gets each height on the way.
     */
    public static void collapse(View view, ValueAnimator.AnimatorUpdateListener listener) {
        // Starts from the current laid-out height; a view not yet laid out gives 0, so the first
        // frame already hides it.
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 0);
        animator.addUpdateListener(animation -> {
            int height = (Integer) animation.getAnimatedValue();
            view.getLayoutParams().height = height;
            view.requestLayout();
            if (height == 0) {
                view.setVisibility(View.GONE);
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        });
        animator.addUpdateListener(listener);
        animator.setDuration(ANIMATION_DURATION);
        animator.start();
    }
}
