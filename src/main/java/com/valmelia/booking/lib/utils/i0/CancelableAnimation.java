package com.valmelia.booking.lib.utils.i0;

/**
 * Marker tag contract that stops MarkerAnimator from starting a second, overlapping move.
 */
public interface CancelableAnimation {
	boolean isAnimating();
	void setAnimating(boolean val);
}
