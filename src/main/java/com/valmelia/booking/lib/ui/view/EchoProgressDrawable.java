/*
 * Draws a spinning progress ring: the constructor sets up two round-capped stroke paints and a
 * ValueAnimator that moves angle from 0 to 360 once per second and repeats forever, invalidating
 * the drawable on each update. onBoundsChange fits the arc rectangle inside the bounds, and draw
 * paints the full background circle and then the 90-degree foreground arc starting at the current
 * angle. start and stop only drive the animator, and until bounds are set the arc rectangle is
 * empty.
 */
package com.valmelia.booking.lib.ui.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * The indeterminate ring of EchoProgressBar: a full circle in the background colour with a
 * quarter arc in the foreground colour turning over it.
 */
public class EchoProgressDrawable extends Drawable implements Animatable {
    /**
     * Length of the turning arc in degrees, a quarter of the circle.
     */
    private static final int SWEEP = 90;
    /**
     * Milliseconds for one full turn.
     */
    private static final long TURN_DURATION = 1000;

    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float strokeWidth;
    private final RectF arcBounds = new RectF();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
    /**
     * Start of the foreground arc in degrees, measured clockwise from the three o'clock position
     * as drawArc takes it.
     */
    private float angle;

    public EchoProgressDrawable(int foregroundColor, float strokeWidth, int backgroundColor) {
        // Stored before setupPaint runs, because that method reads it.
        this.strokeWidth = strokeWidth;
        setupPaint(foregroundPaint, foregroundColor);
        setupPaint(backgroundPaint, backgroundColor);

        animator.setDuration(TURN_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // A linear interpolator keeps the speed constant, so the wrap from 360 back to 0 shows no
        // slowdown.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            angle = (Float) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    private void setupPaint(Paint paint, int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // the stroke is drawn on the line, so half of it is kept inside the bounds
        float inset = strokeWidth / 2f;
        arcBounds.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
    }

    @Override
    public void draw(Canvas canvas) {
        // Background first, so the foreground arc is painted over it.
        canvas.drawArc(arcBounds, 0, 360, false, backgroundPaint);
        canvas.drawArc(arcBounds, angle, SWEEP, false, foregroundPaint);
    }

    @Override
    public void start() {
        // The guard stops a repeated start from snapping the arc back to 0 degrees.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        // cancel leaves angle at its last value, so a stopped ring is redrawn where it stopped.
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        foregroundPaint.setAlpha(alpha);
        backgroundPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        foregroundPaint.setColorFilter(colorFilter);
        backgroundPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the ring leaves the centre and corners of its bounds uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
