/*
 * Exposes the address map and pickup screen menu resource ids.
 */
package com.valmelia.booking.ids;

public final class MenuResources {
    public static final int address_map_menu = R.menu.address_map_menu;
    public static final int menu_pickup_screen = R.menu.menu_pickup_screen;
}
