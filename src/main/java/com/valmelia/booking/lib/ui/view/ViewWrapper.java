package com.valmelia.booking.lib.ui.view;

import android.view.View;
import android.widget.FrameLayout;

import com.valmelia.booking.R;

/**
 * Wraps a screen's root view in a frame that takes the screen's overlays (dialogs laid over the
 * content by id overlay_root, when the layout has none).
 */
public interface ViewWrapper {

    /**
     * Marks the screen that owns the wrapped view.
     */
    interface Callback {
    }

    static View wrap(View content, Callback callback) {
        FrameLayout frame = new FrameLayout(content.getContext());
        frame.addView(content);
        frame.setTag(callback);
        if (content.findViewById(R.id.overlay_root) == null) {
            frame.setId(R.id.overlay_root);
        }
        return frame;
    }
}
