/*
 * Computes each child's offsets from its adapter position, insetting only the bottom of the last
 * one.
 */
package com.valmelia.booking.lib.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valmelia.booking.lib.utils.CollectionUtils;

/**
 * Leaves an 8dp gap under the last item of a list.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition gives -1 for a view without a position, which equals itemCount -
        // 1 only when the count is 0.
        int bottom = parent.getChildAdapterPosition(view) == state.getItemCount() - 1 ? CollectionUtils.dpToPx(8f) : 0;
        outRect.set(0, 0, 0, bottom);
    }
}
