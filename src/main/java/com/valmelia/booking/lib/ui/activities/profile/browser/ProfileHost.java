package com.valmelia.booking.lib.ui.activities.profile.browser;

/**
 * The activity that holds ProfileFragment: it takes the profile's header colour for its toolbar.
 */
public interface ProfileHost {

    void setToolbarColor(int color);
}
