package com.valmelia.booking.lib.ui.activities.booking.details.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * Animates a zoomed copy of a thumbnail between the thumbnail's bounds and the bounds of the view
 * given to the constructor. zoomFromView must run before zoomOut, because zoomOut reads
 * thumbnailRect and scale, and only zoomFromView sets them.
 */
public class PhotoZoomAnimator {
    // Hold a reference to the current animator,
    // so that it can be canceled mid-way.
    private AnimatorSet animatorSet;
    private View view;
    // The start bounds for the expanded photo.
    private Rect thumbnailRect;
    // The scale factor which needs to be applied to the expanded photo
    // to scale it down to the thumbnail size.
    private float scale;
    // Flag to track if the container view is expanded.
    private boolean zoomed;
    
    public PhotoZoomAnimator(View view) {
        this.view = view;
    }

    private Resources getResources() {
        return view.getResources();
    }

    private void onZoomedImageClick(final View mainImage, final ImageView zoomedImage, View view) {
        zoomOut(mainImage, zoomedImage);
    }
    
    private void resetZoomState(final View mainImage, final ImageView zoomedImage) {
        zoomed = false;
        mainImage.setAlpha(1f);
        zoomedImage.setVisibility(View.GONE);
        animatorSet = null;
    }

    /**
     * Precondition: zoomFromView has run at least once, because thumbnailRect stays null until
     * then.
     */
    public void zoomOut(final View mainImage, final ImageView zoomedImage) {
        // Cancelling a running zoom-in only clears animatorSet through its cancel listener, and
        // the new set then takes its place.
        if (animatorSet != null) {
            animatorSet.cancel();
        }

        // Animate the four positioning/sizing properties in parallel,
        // back to their original values.
        AnimatorSet set = new AnimatorSet();
        // No start values are given, so each property animates from its current value. A
        // half-finished zoom-in therefore reverses from where it stopped.
        set.play(ObjectAnimator.ofFloat(zoomedImage, View.X, thumbnailRect.left))
                .with(ObjectAnimator
                        .ofFloat(zoomedImage, View.Y,thumbnailRect.top))
                .with(ObjectAnimator
                        .ofFloat(zoomedImage, View.SCALE_X, scale))
                .with(ObjectAnimator
                        .ofFloat(zoomedImage, View.SCALE_Y, scale));
        set.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end and cancel paths both reset, so an interrupted zoom-out still hides the
                // zoomed image and restores the thumbnail.
                resetZoomState(mainImage, zoomedImage);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                resetZoomState(mainImage, zoomedImage);
            }
        });
        set.start();
        animatorSet = set;
    }
    
    /**
     * finalBounds and thumbnailRect must be relative to the container's origin, as computed in
     * zoomFromView.
     */
    public void zoomIn(final View mainImage, final ImageView zoomedImage, Rect finalBounds) {
        // Hide the thumbnail and show the zoomed-in view. When the animation
        // begins, it will position the zoomed-in view in the place of the
        // thumbnail.
        mainImage.setAlpha(0f);
        zoomedImage.setVisibility(View.VISIBLE);

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        zoomedImage.setPivotX(0f);
        zoomedImage.setPivotY(0f);

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        AnimatorSet set = new AnimatorSet();
        set
                .play(ObjectAnimator
                        .ofFloat(zoomedImage, View.X, thumbnailRect.left, finalBounds.left))
                .with(ObjectAnimator
                        .ofFloat(zoomedImage, View.Y, thumbnailRect.top, finalBounds.top))
                .with(ObjectAnimator
                        .ofFloat(zoomedImage, View.SCALE_X, scale, 1f))
                .with(ObjectAnimator
                        .ofFloat(zoomedImage, View.SCALE_Y, scale, 1f));
        set.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // zoomed turns true only when the animation ends normally. A cancelled zoom-in
                // leaves it false.
                zoomed = true;
                animatorSet = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animatorSet = null;
            }
        });
        set.start();
        animatorSet = set;
    }

    public boolean isZoomed() {
        return zoomed;
    }

    public void zoomFromView(final View mainImage, final ImageView zoomedImage) {
        // If there's an animation in progress, cancel it
        // immediately and proceed with this one.
        if (animatorSet != null) {
            animatorSet.cancel();
        }

        // Calculate the starting and ending bounds for the zoomed-in image.
        // This step involves lots of math. Yay, math.
        thumbnailRect = new Rect();
        Rect finalBounds = new Rect();
        Point globalOffset = new Point();

        // The start bounds are the global visible rectangle of the thumbnail,
        // and the final bounds are the global visible rectangle of the container
        // view. Also set the container view's offset as the origin for the
        // bounds, since that's the origin for the positioning animation
        // properties (X, Y).
        mainImage.getGlobalVisibleRect(thumbnailRect);
        // globalOffset is the container's screen origin. Subtracting it makes both rects share the
        // origin that View.X and View.Y use.
        view.getGlobalVisibleRect(finalBounds, globalOffset);
        thumbnailRect.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);
        
        // Adjust the start bounds to be the same aspect ratio as the final
        // bounds using the "center crop" technique. This prevents undesirable
        // stretching during the animation. Also calculate the start scaling
        // factor (the end scaling factor is always 1.0).
        float widthRatio = (float) finalBounds.width() / finalBounds.height();
        float boundsRatio = (float) thumbnailRect.width() / thumbnailRect.height();
        if (widthRatio > boundsRatio) {
            scale = (float) thumbnailRect.height() / finalBounds.height();
            float startOffset = (scale * finalBounds.width() - thumbnailRect.width()) / 2;
            // Rect fields are ints, so the compound assignment truncates the float offset.
            thumbnailRect.left -= startOffset;
            thumbnailRect.right += startOffset;
        } else {
            scale = (float) thumbnailRect.width() / finalBounds.width();
            float startOffset = (scale * finalBounds.height() - thumbnailRect.height()) / 2;
            thumbnailRect.top -= startOffset;
            thumbnailRect.bottom += startOffset;
        }
        zoomIn(mainImage, zoomedImage, finalBounds);

        // The listener is replaced on every zoomFromView call. Clicking the zoomed image zooms
        // back out.
        zoomedImage.setOnClickListener((v) -> {
            onZoomedImageClick(mainImage, zoomedImage, v);
        });

    }
}
