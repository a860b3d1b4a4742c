package com.valmelia.booking.lib.ui.activities.booking.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * A map fragment whose root view hands every touch to the touch listener set on it
 * (getView().setOnTouchListener) before the map sees it, so the screen learns of drags and taps.
 */
public class TouchesSupportMapFragment extends SupportMapFragment {

    public static TouchesSupportMapFragment newInstance() {
        return new TouchesSupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        TouchableWrapper wrapper = new TouchableWrapper(inflater.getContext());
        wrapper.addView(mapView);
        return wrapper;
    }

    private static class TouchableWrapper extends FrameLayout {
        private OnTouchListener touchListener;

        TouchableWrapper(android.content.Context context) {
            super(context);
        }

        @Override
        public void setOnTouchListener(OnTouchListener listener) {
            this.touchListener = listener;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (touchListener != null) {
                touchListener.onTouch(this, event);
            }
            return super.dispatchTouchEvent(event);
        }
    }
}
