package com.valmelia.booking.lib.utils.reactive;

import android.view.View;
import android.view.ViewParent;

import java.util.concurrent.TimeUnit;

import rx.c_2;
import rx.k.c.a;

public class ViewTransformers {

    public static <T> c_2.c_3<T, T> filterEnabled(final View v) {
        // Checked per event, so the view's state at event time counts.
        return observable -> observable.y(event -> {
            return isViewEnabled(v);
        });
    }

    public static <T> c_2.c_3<T, T> debounceClicks() {
        // 500 ms window.
        return traffic -> traffic.w0(500, TimeUnit.MILLISECONDS, a.b());
    }

    public static <T> c_2.c_3<T, T> throttleFirst() {
        // 300 ms window.
        return traffic -> traffic.x0(300, TimeUnit.MILLISECONDS, rx.n.a.c()).S(a.b());
    }

    public static <T> c_2.c_3<T, T> filterTrue() {
        return traffic -> traffic.A(new ProceedOnTrue<T>());
    }

    /**
     * With duplicate-parent-state on, the view counts as enabled only if it and each parent up
     * that chain is enabled. The walk stops at a parent that is not a View.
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
