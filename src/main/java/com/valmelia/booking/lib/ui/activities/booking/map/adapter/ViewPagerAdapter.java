package com.valmelia.booking.lib.ui.activities.booking.map.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A PagerAdapter of plain views. The page views are kept by position in mPageViews and handed back
 * to getView for reuse when their page is shown again.
 */
public abstract class ViewPagerAdapter<V extends View> extends PagerAdapter {

    protected SparseArray<V> mPageViews = new SparseArray<>();

    protected abstract V getView(Context context, V view, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        V view = getView(container.getContext(), mPageViews.get(position), position);
        mPageViews.put(position, view);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
