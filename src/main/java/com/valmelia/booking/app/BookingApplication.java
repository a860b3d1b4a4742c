package com.valmelia.booking.app;

import com.valmelia.booking.ids.BaseApplication;

/**
 * The application named in the manifest.
 */
public class BookingApplication extends BaseApplication {

    /**
     * Set when the app's UI goes out of sight; cleared when an activity resumes.
     */
    public static boolean inBackground;

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            inBackground = true;
        }
    }
}
