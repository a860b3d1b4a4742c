/*
 * Exposes the close enter and exit animation resource ids as constants.
 */
package com.valmelia.booking.app;

public final class AnimationIds {
    public static final int closeEnter = R.anim.close_enter;
    public static final int closeExit = R.anim.close_exit;
}
