package com.valmelia.booking.lib.utils;

/**
 * A callback that takes its arguments as an array.
 */
public interface ActionCallback {

    void call(Object... args);
}
