/*
 * Reusable Rx transformers for UI events: dropping events while a view is disabled, throttling
 * clicks, throttling to the latest value, and holding each item until connectivity reports true.
 * whenEnabled, throttleClicks and clickTransformer only delegate to other methods here.
 */
package com.valmelia.booking.lib.utils.reactive;

import android.view.View;
import android.view.ViewParent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ViewTransformers {

    public static <T> Observable.Transformer<T, T> filterEnabled(final View v) {
        return observable -> observable.filter(event -> {
            // Checked when each event arrives, so the view's state at that moment decides whether
            // the event passes.
            return isViewEnabled(v);
        });
    }

    public static <T> Observable.Transformer<T, T> debounceClicks() {
        // Lets the first click through and drops the others for 500 ms. Clicks at 0, 200 and 600
        // ms let the ones at 0 and 600 through.
        return traffic -> traffic.throttleFirst(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
    }

    public static <T> Observable.Transformer<T, T> throttleLast() {
        // Emits the latest item of each 300 ms period, timed on the io scheduler, and delivers it
        // on the main thread.
        return traffic -> traffic.throttleLast(300, TimeUnit.MILLISECONDS, rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable.Transformer<T, T> filterTrue() {
        // Each item is held until the first true connectivity value and then emitted.
        return traffic -> traffic.flatMap(new ProceedOnTrue<T>());
    }

    public static <T> Observable.Transformer<T, T> whenEnabled(final View v) {
        // Clicks of a disabled view are dropped.
        return filterEnabled(v);
    }

    public static <T> Observable.Transformer<T, T> throttleClicks() {
        // The same click throttle as debounceClicks.
        return debounceClicks();
    }

    public static <T> Observable.Transformer<T, T> clickTransformer() {
        return debounceClicks();
    }

    /**
     * A view that does not duplicate its parent's state is judged only by its own enabled flag.
     * Otherwise it must be enabled, and the parent is checked by the same rule recursively. For
     * example, an enabled view that duplicates parent state under a disabled parent counts as
     * disabled.
     */
    private static boolean isViewEnabled(View v) {
        if (!v.isDuplicateParentStateEnabled()) {
            return v.isEnabled();
        }

        if (!v.isEnabled()) return false;

        final ViewParent parent = v.getParent();

        if (parent instanceof View) {

            if (!isViewEnabled((View) parent))
                return false;
        }

        return true;
    }
}
