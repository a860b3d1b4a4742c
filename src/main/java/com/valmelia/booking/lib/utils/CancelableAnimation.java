/*
 * Lets an object carry a flag that stops overlapping marker animations.
 */
package com.valmelia.booking.lib.utils;

public interface CancelableAnimation {
	boolean isAnimating();
	void setAnimating(boolean val);
}
