package com.valmelia.booking.lib.ui.activities.booking.map.adapter;

/**
 * Told which page of a services pager was clicked.
 */
public interface OnViewPagerClickListener {
    void onPageClicked(int position);
}
