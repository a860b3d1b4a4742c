// Stand-in for com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration (0.4.3), whose
// served AAR is built on the old support library and cannot be used with androidx RecyclerView.
// A small working decoration for a vertical list: it leaves room for a header above the first item
// of each header group, draws the headers there, and keeps the header of the top group pinned at
// the top, pushed up by the next one.
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter adapter;
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
        // Clears the header cache by itself on a full onChanged(). The library leaves this to the
        // app, which registers its own observer that calls invalidateHeaders(). This stub has no
        // invalidateHeaders(), and item range notifications do not clear the cache.
        if (adapter instanceof RecyclerView.Adapter) {
            ((RecyclerView.Adapter<?>) adapter).registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headers.clear();
                }
            });
        }
    }

    private boolean hasHeader(int position) {
        return position >= 0 && position < adapter.getItemCount() && adapter.getHeaderId(position) >= 0;
    }

    private boolean startsGroup(int position) {
        if (!hasHeader(position)) {
            return false;
        }
        return position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position);
    }

    @SuppressWarnings("unchecked")
    private View headerView(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            View view = holder.itemView;
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            int widthSpec = View.MeasureSpec.makeMeasureSpec(
                    parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(
                    ViewGroup.getChildMeasureSpec(widthSpec, 0, view.getLayoutParams().width),
                    ViewGroup.getChildMeasureSpec(heightSpec, 0, view.getLayoutParams().height));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            headers.put(id, holder);
        }
        return holder.itemView;
    }

    /**
     * The LayoutManager is never read, so horizontal or reversed lists get offsets and headers
     * placed as if the list were vertical, while the library follows the LayoutManager's
     * orientation and reverse layout.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (startsGroup(position)) {
            outRect.set(0, headerView(parent, position).getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        boolean pinned = false;
        long pinnedId = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasHeader(position)) {
                continue;
            }
            long id = adapter.getHeaderId(position);
            View header = headerView(parent, position);
            int y = child.getTop() - header.getHeight();
            if (!pinned) {
                // The top group's header stays at the top until the next group's header reaches it.
                y = Math.max(parent.getPaddingTop(), y);
                int nextTop = nextGroupHeaderTop(parent, i, id);
                if (nextTop != Integer.MAX_VALUE) {
                    y = Math.min(y, nextTop - header.getHeight());
                }
                pinned = true;
                pinnedId = id;
            } else if (id == pinnedId || !startsGroup(position)) {
                continue;
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), y);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private int nextGroupHeaderTop(RecyclerView parent, int from, long id) {
        for (int i = from + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position) && adapter.getHeaderId(position) != id) {
                return child.getTop() - headerView(parent, position).getHeight();
            }
        }
        return Integer.MAX_VALUE;
    }
}
