/*
 * Pages a list of booking services in a ViewPager and keeps one page marked as active. A delegate
 * creates and binds each page view, so the same adapter can show different page layouts. Each
 * bound view carries a Tag with its position and the active state it was drawn with, which lets
 * setActivePage restyle only the pages that changed. Response times are stored per position, so a
 * page that is rebuilt later is bound with the last known time. Clicks go to whatever listener is
 * set when the click happens.
 */
package com.valmelia.booking.lib.ui.activities.booking.map.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.ui.activities.booking.map.adapter.delegate.ServiceAdapterDelegate;
import com.valmelia.booking.lib.ui.activities.booking.map.adapter.view.IServiceView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * V must be both a View and an IServiceView, so one instance can take a tag and also receive
 * service-state calls.
 */
public class ServicesAdapter<V extends View & IServiceView> extends ViewPagerAdapter<V> {

    private List<BookingService> services = new ArrayList<>();

    private OnViewPagerClickListener onClickListener;
    private int currentPage;
    /**
     * Keyed by page position; positions with no stored time give null, and that null is passed on
     * to the delegate's bind.
     */
    private SparseArray<String> responseTimes = new SparseArray<>();

    private ServiceAdapterDelegate<V> delegate;

    public ServicesAdapter(ServiceAdapterDelegate<V> delegate) {
        this.delegate = delegate;
    }

    /**
     * Called for each click rather than captured at subscription, so a listener set or replaced
     * after a page is created still gets the click; returns null when none is set.
     */
    private OnViewPagerClickListener getOnClickListener(Void aVoid) {
        return onClickListener;
    }

    // Updates only the pages whose active state no longer matches the current page.
    private void redraw() {
        for (int i = 0; i < mPageViews.size(); i++) {
            View view = mPageViews.get(i);
            Tag tag = (Tag) view.getTag();
            // Compares the wanted state with the state the view was last drawn with. Moving from
            // page 1 to page 2 changes page 1 (true to false) and page 2 (false to true) and
            // leaves every other page alone.
            if ((currentPage == tag.page) != tag.active) {
                // The tag is flipped together with the view so the two stay in step for the next
                // redraw.
                tag.switchState();
                ((IServiceView) view).setActive(currentPage == tag.page);
            }
        }
    }

    @Override
    public int getCount() {
        // CollectionUtils.size gives 0 for a null list, so an empty or unset list shows no pages.
        return CollectionUtils.size(services);
    }

    public V getCurrentView(ViewPager pager) {
        return (V) mPageViews.get(pager.getCurrentItem());
    }

    public BookingService getItem(int position) {
        return services.get(position);
    }

    @Override
    protected V getView(Context context, V view, int position) {
        if (view == null) {
            view = delegate.createView(context);
        }
        boolean isActive = currentPage == position;
        // The tag is replaced on every bind, so a reused view never keeps the position or state of
        // an earlier page.
        view.setTag(Tag.create(position, isActive));
        delegate.bind(view, services.get(position), responseTimes.get(position), isActive);
        return view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) super.instantiateItem(container, position);
        // Each created page gets its own click subscription, which captures that page's position.
        RxView.clicks(view)
                .map(this::getOnClickListener)
                .filter(listener -> listener != null)
                .subscribe(listener -> listener.onPageClicked(position));
        return view;
    }

    public void setActivePage(int currentPage) {
        this.currentPage = currentPage;
        redraw();
    }

    public void setData(List<BookingService> services) {
        // The caller's list is kept as given, not copied; later changes to it show up only after
        // another notify.
        this.services = services;
        notifyDataSetChanged();
    }

    public void setError(boolean isError, ViewPager pager) {
        V view = getCurrentView(pager);
        if (view != null) {
            ((IServiceView) view).setError(isError);
        }
    }

    public void setOnClickListener(OnViewPagerClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setProgress(boolean progress, ViewPager pager) {
        V view = getCurrentView(pager);
        if (view != null) {
            ((IServiceView) view).setProgress(progress);
        }
    }

    public void setResponseTime(String responseTime, ViewPager pager) {
        int index = pager.getCurrentItem();
        // Stored before the view is updated, so a later rebind of this position by getView shows
        // the same time.
        responseTimes.put(index, responseTime);
        V view = getCurrentView(pager);
        if (view != null) {
            ((IServiceView) view).setResponseTime(responseTime);
        }
    }

    private static class Tag {
        boolean active;
        int page;

        static Tag create(int i, boolean isActive) {
            Tag res = new Tag();
            res.page = i;
            res.active = isActive;
            return res;
        }

        void switchState() {
            this.active = !this.active;
        }
    }
}
