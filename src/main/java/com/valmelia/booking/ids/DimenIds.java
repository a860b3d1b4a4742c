/*
 * Exposes dimension resource ids as constants.
 */
package com.valmelia.booking.ids;

public final class DimenIds {
    public static final int map_padding = R.dimen.map_padding;
    public static final int map_padding_bottom = R.dimen.map_padding_bottom;
    public static final int map_padding_top = R.dimen.map_padding_top;
    public static final int map_top_padding = R.dimen.map_top_padding;
    public static final int navigation_bar_height = R.dimen.navigation_bar_height;
    /**
     * statusBarHeight and status_bar_height are distinct resources, as are map_padding_top and
     * map_top_padding.
     */
    public static final int statusBarHeight = R.dimen.statusBarHeight;
    public static final int status_bar_height = R.dimen.status_bar_height;
    public static final int toolbarHeight = R.dimen.toolbarHeight;
}
