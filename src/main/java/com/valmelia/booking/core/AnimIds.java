/*
 * Exposes the screen enter and exit animation resource ids as constants.
 */
package com.valmelia.booking.core;

public final class AnimIds {
    public static final int screen_enter = R.anim.screen_enter;
    public static final int screen_exit = R.anim.screen_exit;
}
