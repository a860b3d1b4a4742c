/*
 * ViewPager adapter over a list of ready-made views. instantiateItem adds the stored view to the
 * container and returns it as the page key. destroyItem removes it, and isViewFromObject matches
 * the two by equality.
 */
package com.valmelia.booking.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    private final List<View> views = new ArrayList<>();

    /**
     * Does not call notifyDataSetChanged; add pages before the adapter is set on a pager, or
     * notify it afterwards.
     */
    public void addView(View view) {
        views.add(view);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
