/*
 * Exposes the is_small_device_rotated boolean resource id as a constant.
 */
package com.valmelia.booking.core;

public final class BooleanIds {
    public static final int is_small_device_rotated = R.bool.is_small_device_rotated;
}
