package com.valmelia.booking.lib.ui.view;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

/**
 * An entry of the main menu (pickup, history, profile, about).
 */
public class DrawerMenuItem extends PrimaryDrawerItem {
}
