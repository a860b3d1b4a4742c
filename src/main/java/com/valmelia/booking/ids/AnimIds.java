/*
 * Exposes the back, enter and exit animation resource ids from this package's R class as
 * constants.
 */
package com.valmelia.booking.ids;

public final class AnimIds {
    public static final int backEnter = R.anim.back_enter;
    public static final int backExit = R.anim.back_exit;
    public static final int enterAnimation = R.anim.enter_animation;
    public static final int exitAnimation = R.anim.exit_animation;
}
