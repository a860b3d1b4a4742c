/*
 * Moves a map marker linearly to a target over a given duration. It does this by reposting one
 * Runnable on the supplied Handler about every 16 ms (1000 / 60 in integer math). If the marker's
 * tag implements CancelableAnimation, that tag acts as a busy flag: a call made while it is set is
 * ignored, and the flag is cleared when the move reaches the target. animateMarkerAndZoom starts
 * such a move and schedules a one-off rotation for when it should end.
 */
package com.valmelia.booking.lib.utils;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.concurrent.TimeUnit;

public class MarkerAnimator {

    public static void animateMarkerTo(Handler handler, final Marker marker, final LatLng finalPosition, final long duration) {
        Object tag = marker.getTag();
        // Tags that do not implement the interface get no busy flag, so repeated calls on such
        // markers start parallel runnables that each move the marker.
        final CancelableAnimation cancelableAnimation = tag instanceof CancelableAnimation ? (CancelableAnimation) tag : null;

        if (cancelableAnimation != null) {
            if (cancelableAnimation.isAnimating()) {
                // A call made during a move is dropped, not queued, and the marker still goes to
                // the first target.
                return;
            }

            cancelableAnimation.setAnimating(true);
        }

        // roughly 60 steps per second
        final long updateDelay = (int) (TimeUnit.SECONDS.toMillis(1) / 60);
        // start and startPosition are captured once, so each step interpolates from the original
        // position rather than from the previous step's position.
        final long start = SystemClock.uptimeMillis();
        final LatLng startPosition = marker.getPosition();
        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // The fraction comes from elapsed wall time, not from a step count. Example: with
                // duration 500 and elapsed 250, t is 0.5, so the marker sits halfway between start
                // and target.
                float t = interpolator.getInterpolation((float) elapsed / duration);

                // Late frames push elapsed past duration, and clamping makes the last step land
                // exactly on finalPosition.
                if (t > 1.0f) {
                    t = 1.0f;
                }

                double lng = t * finalPosition.longitude + (1 - t) * startPosition.longitude;
                double lat = t * finalPosition.latitude + (1 - t) * startPosition.latitude;

                marker.setPosition(new LatLng(lat, lng));

                // The runnable reschedules itself until t reaches 1, and the busy flag is cleared
                // only then.
                if (t < 1.0) {
                    handler.postDelayed(this, updateDelay);
                } else {
                    if (cancelableAnimation != null) {
                        cancelableAnimation.setAnimating(false);
                    }
                }
            }
        });
    }

    /**
     * Returns without moving or rotating when both coordinates already equal the target.
     * Rotation is applied once, after duration, when the move should have finished.
     */
    public static void animateMarkerAndZoom(Handler handler, final Marker marker, final LatLng finalPosition, long duration, final float newRotation) {
        if (marker.getPosition().latitude == finalPosition.latitude && marker.getPosition().longitude == finalPosition.longitude) {
            return;
        }

        animateMarkerTo(handler, marker, finalPosition, duration);

        final Runnable updateRotation = () -> marker.setRotation(newRotation);
        handler.removeCallbacks(updateRotation);
        // The rotation is scheduled even when animateMarkerTo returned early because the tag was
        // busy.
        handler.postDelayed(updateRotation, duration);
    }

}
