/*
 * Resolves a class by its fully qualified name each time get is called, and logs the lookup
 * failure and returns null when that class cannot be loaded.
 */
package com.valmelia.booking.lib.services;

import com.google.inject.Provider;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.utils.LogTags;

public class ActivityProvider implements Provider<Class> {
    
    private static final String TAG = LogTags.getTag(ActivityProvider.class);
    
    private String name;
    
    public ActivityProvider(String name) {
        this.name = name;
    }

    @Override
    public Class get() {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            ApplicationLog.logThrowable(TAG, e);
        }
        return null;
    }

}
