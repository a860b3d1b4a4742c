package com.valmelia.booking.lib.ui.view;

import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;

/**
 * The main menu's sticky footer: add an account or switch to the other one.
 */
public class DrawerFooterItem extends SecondaryDrawerItem {
}
