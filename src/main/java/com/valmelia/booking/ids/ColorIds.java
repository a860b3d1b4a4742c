/*
 * Exposes color resource ids from this package's R class as constants, so code outside the package
 * can refer to them through one class.
 */
package com.valmelia.booking.ids;

public final class ColorIds {
    public static final int airport_toolbar_icon = R.color.airport_toolbar_icon;
    public static final int active_booking = R.color.active_booking;
    public static final int address_text = R.color.address_text;
    public static final int drawer_pickup = R.color.drawer_pickup;
    /**
     * flagColor and flag_tint are two separate resources despite their similar names, as are
     * icon_tint and icon_default.
     */
    public static final int flagColor = R.color.flagColor;
    public static final int flag_tint = R.color.flag_tint;
    public static final int icon_default = R.color.icon_default;
    public static final int icon_error = R.color.icon_error;
    /**
     * Holder colours come as an active and inactive pair, as do active_booking and
     * inactive_booking.
     */
    public static final int icon_holder_active = R.color.icon_holder_active;
    public static final int icon_holder_inactive = R.color.icon_holder_inactive;
    public static final int icon_tint = R.color.icon_tint;
    public static final int inactive_booking = R.color.inactive_booking;
    public static final int marker_text = R.color.marker_text;
    public static final int notificationColor = R.color.notificationColor;
    /**
     * Pairs with airport_toolbar_icon above; statusBar below is a separate resource.
     */
    public static final int airport_status_bar = R.color.airport_status_bar;
    public static final int selected_stop_text = R.color.selected_stop_text;
    public static final int servicesNavigationIconColor = R.color.servicesNavigationIconColor;
    /**
     * Booking status colours come in background and text pairs: arrived, default and on route.
     */
    public static final int statusArrivedBackground = R.color.statusArrivedBackground;
    public static final int statusArrivedText = R.color.statusArrivedText;
    public static final int statusBar = R.color.statusBar;
    public static final int statusDefaultBackground = R.color.statusDefaultBackground;
    public static final int statusDefaultText = R.color.statusDefaultText;
    public static final int statusOnRouteBackground = R.color.statusOnRouteBackground;
    public static final int statusOnRouteText = R.color.statusOnRouteText;
    public static final int toolbarIconColor = R.color.toolbarIconColor;
    public static final int toolbarTitleColor = R.color.toolbarTitleColor;
}
