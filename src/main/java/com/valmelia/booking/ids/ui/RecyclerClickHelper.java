/*
 * Attaches at most one helper to each RecyclerView by storing it in the view's tag. It forwards
 * row clicks and long clicks to listener interfaces, along with the row's adapter position.
 * Forwarders are installed on each child as it is attached to the window, so rows already attached
 * when a listener is set get none until they are reattached.
 */
package com.valmelia.booking.ids.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valmelia.booking.ids.ResourceIds;

/**
 * RecyclerView helper that allows handling click and long click events in a similar way to ListView.
 */
public class RecyclerClickHelper {

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private final RecyclerView recyclerView;
    private View.OnClickListener clickForwarder = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION while adapter updates are
                // pending, so listeners should check for it.
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(v);
                itemClickListener.onItemClick(recyclerView, vh.getAdapterPosition(), v);
            }
        }
    };
    private View.OnLongClickListener longClickForwarder = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(v);
                return itemLongClickListener.onItemLongClick(recyclerView, vh.getAdapterPosition(), v);
            }
            // Returning false lets normal long-click handling continue.
            return false;
        }
    };
    private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // A forwarder is installed only if its listener is set when the child attaches. If the
            // listener is cleared later, the forwarder stays and does nothing.
            if (itemClickListener != null) {
                view.setOnClickListener(clickForwarder);
            }

            if (itemLongClickListener != null) {
                view.setOnLongClickListener(longClickForwarder);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // do nothing
        }
    };

    private RecyclerClickHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag lets attach find this instance again.
        recyclerView.setTag(ResourceIds.recycler_click_helper, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    /**
     * Returns the existing helper when there is one, so repeated calls never register a second
     * attach listener.
     */
    public static RecyclerClickHelper attach(RecyclerView recyclerView) {
        RecyclerClickHelper rch = (RecyclerClickHelper) recyclerView.getTag(ResourceIds.recycler_click_helper);
        if (rch == null) {
            rch = new RecyclerClickHelper(recyclerView);
        }

        return rch;
    }

    /**
     * Returns this so calls can be chained after attach.
     */
    public RecyclerClickHelper setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, int position, View view);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, int position, View view);
    }
}
