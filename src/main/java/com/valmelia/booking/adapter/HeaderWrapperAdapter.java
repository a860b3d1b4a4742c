/*
 * Wraps another RecyclerView adapter, inserting titled header rows at chosen indexes and an
 * optional status footer after the last row. View types are shifted so they do not clash: -1 is
 * the footer, 0 is a header, and any wrapped type t becomes t + 1. Positions are mapped back to
 * the wrapped adapter through the header SparseArray, whose keys are final adapter positions. Any
 * change in the wrapped adapter refreshes the whole list, and an empty wrapped adapter hides the
 * headers and footer as well.
 */
package com.valmelia.booking.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.lib.ui.view.FooterAware;

import java.util.Arrays;
import java.util.Comparator;

public class HeaderWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FooterAware {

    /**
     * Keyed by the final adapter position. setHeaders appends keys in ascending order, so
     * valueAt(i) walks the headers from top to bottom.
     */
    private SparseArray<HeaderItem> headers = new SparseArray<>();

    private int headerTextId;
    private int headerLayoutRes;

    private RecyclerView.Adapter wrappedAdapter;
    private final Context context;
    /**
     * When false, getItemCount returns 0, so the headers and footer disappear together with the
     * wrapped rows.
     */
    private boolean hasItems = true;
    private StatusViewHolder footerHolder;
    private boolean footerEnabled;

    public HeaderWrapperAdapter(Context context, @LayoutRes int headerLayoutRes, int headerTextId, RecyclerView.Adapter wrappedAdapter, boolean footerEnabled) {
        this.headerLayoutRes = headerLayoutRes;
        this.headerTextId = headerTextId;
        this.wrappedAdapter = wrappedAdapter;
        this.context = context;
        this.footerEnabled = footerEnabled;

        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Every range callback comes here too. hasItems is refreshed first, so getItemCount
                // is current when the notification is handled.
                hasItems = HeaderWrapperAdapter.this.wrappedAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type -1 is the footer and type 0 is a header. All other types belong to the wrapped
        // adapter.
        if (viewType == -1) {
            viewHolder = new StatusViewHolder(LayoutInflater.from(context).inflate(ViewIds.item_list_status, viewGroup, false));
        } else if (viewType == 0) {
            View headerView = LayoutInflater.from(context).inflate(headerLayoutRes, viewGroup, false);
            viewHolder = new HeaderViewHolder(headerView, headerTextId);
        } else {
            // Subtracting one undoes the +1 shift applied in getItemViewType.
            viewHolder = wrappedAdapter.onCreateViewHolder(viewGroup, viewType - 1);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer sits right after the wrapped rows and the headers. Its holder is kept so that
        // setFooterVisible can change it after binding.
        if (wrappedAdapter.getItemCount() + headers.size() == position) {
            footerHolder = (StatusViewHolder) holder;
        } else if (isHeaderPosition(position)) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            HeaderItem item = headers.get(position);
            headerViewHolder.titleView.setText(item.title);
        } else {
            wrappedAdapter.onBindViewHolder(holder, toWrappedPosition(position));
        }
    }

    @Override
    public int getItemCount() {
        // Example: with 5 wrapped items, 2 headers and the footer enabled, the count is 8; when
        // the wrapped adapter is empty, the count is 0.
        return hasItems ? wrappedAdapter.getItemCount() + headers.size() + (hasFooter() ? 1 : 0) : 0;
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by header order: the first header gets
        // MAX_VALUE and the second gets MAX_VALUE - 1. Other rows keep the wrapped adapter's ids.
        return isHeaderPosition(position) ? Integer.MAX_VALUE - headers.indexOfKey(position) : wrappedAdapter.getItemId(toWrappedPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        // This check runs before the header lookup, so the last position is reported as the footer
        // only while the footer is enabled.
        if (hasFooter() && wrappedAdapter.getItemCount() + headers.size() == position) {
            return -1;
        }

        return isHeaderPosition(position) ? 0 : wrappedAdapter.getItemViewType(toWrappedPosition(position)) + 1;
    }

    @Override
    public boolean hasFooter() {
        return footerEnabled;
    }

    public boolean isHeaderPosition(int position) {
        return headers.get(position) != null;
    }

    // Subtracts the headers placed at or before this position
    public int toWrappedPosition(int position) {
        // Returns -1 for a header, and also for any position past the wrapped items, such as the
        // footer. Example: with headers at 0 and 3, position 4 gives an offset of -2, so wrapped
        // index 2.
        if (isHeaderPosition(position)) return -1;
        int offset = 0;
        for (int i = 0; i < headers.size(); i++) {
            if (headers.valueAt(i).position <= position) {
                offset--;
            } else {
                // Keys are ascending, so once one header lies below the position, all the later
                // ones do too.
                break;
            }
        }
        offset += position;
        return offset < wrappedAdapter.getItemCount() ? offset : -1;
    }

    public void setHeaders(HeaderItem[] headerItems) {
        headers.clear();
        // Sorts the caller's array in place by index and writes each item's position field.
        Arrays.sort(headerItems, new Comparator<HeaderItem>() {
            @Override
            public int compare(HeaderItem lhs, HeaderItem rhs) {
                return lhs.index == rhs.index ? 0 : (lhs.index < rhs.index ? -1 : 1);
            }
        });
        // Each header is pushed down by the number of headers before it. Indexes 0 and 2 become
        // positions 0 and 3, so the second header sits just before wrapped item 2. Duplicate
        // indexes 1 and 1 become 1 and 2, and both appear before item 1.
        int offset = 0;
        for (HeaderItem header : headerItems) {
            header.position = header.index + offset;
            headers.append(header.position, header);
            offset++;
        }
        notifyDataSetChanged();
    }

    public void setFooterVisible(boolean visible) {
        // Does nothing until the footer has been bound. It acts only on the holder bound most
        // recently, and shows or hides the progress and empty views together.
        if (footerHolder != null) {
            footerHolder.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
            footerHolder.emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        private View progressView;
        private View emptyView;

        public StatusViewHolder(View itemView) {
            super(itemView);
            progressView = itemView.findViewById(ResourceIds.progress);
            emptyView = itemView.findViewById(ResourceIds.empty);
        }

    }

    /**
     * index is the wrapped-list index that the header is placed before; position is filled in by
     * setHeaders.
     */
    public static class HeaderItem {
        CharSequence title;
        int index;
        int position;

        public HeaderItem(int index, CharSequence title) {
            this.index = index;
            this.title = title;
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public HeaderViewHolder(View itemView, int titleId) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(titleId);
        }
    }

}
