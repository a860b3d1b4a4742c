/*
 * Draws a divider drawable after every item of a RecyclerView except the last, in either
 * orientation. getItemOffsets reserves the gap, below an item in a vertical list or to its right
 * in a horizontal one, sized by the drawable's intrinsic height or width, and onDraw paints the
 * drawable into that gap from each child's bottom or right edge. Both methods skip the last
 * adapter position and do nothing when the drawable could not be loaded.
 */
package com.valmelia.booking.lib.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given drawable between the items of a linear list (none after the last item).
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    /**
     * Compared with LinearLayoutManager.VERTICAL; any other value is handled as horizontal.
     */
    private final int orientation;

    public DividerDecoration(Context context, int orientation, int drawableRes) {
        this.divider = ContextCompat.getDrawable(context, drawableRes);
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A null drawable reserves no space, and the last position, itemCount - 1, gets none so no
        // divider trails the list.
        if (divider == null || parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Only children on screen are visited, so the last item is found by adapter position,
            // not by child index.
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            if (orientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom();
                // Spans the width inside the parent's horizontal padding; a 1 px drawable under a
                // child whose bottom is 200 gets the bounds 200 to 201.
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
