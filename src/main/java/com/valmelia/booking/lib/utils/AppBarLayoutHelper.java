/*
 * attach creates a helper and registers it as the bar's offset listener; from does the same, so
 * each call adds another listener to the bar. Every offset change is mapped to a state, and
 * listeners are called only when that state differs from the last one, so a drag through the
 * middle reports IDLE once.
 */
package com.valmelia.booking.lib.utils;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports when an app bar becomes expanded, collapsed or sits in between.
 */
public class AppBarLayoutHelper implements AppBarLayout.OnOffsetChangedListener {

    public interface StateListener {

        enum State {
            EXPANDED,
            COLLAPSED,
            IDLE
        }

        void onStateChanged(State state);
    }

    private final List<StateListener> listeners = new ArrayList<>();

    /**
     * Starts at IDLE, so a bar first seen partly scrolled reports nothing until it reaches an end.
     */
    private StateListener.State state = StateListener.State.IDLE;

    private AppBarLayoutHelper() {
    }

    public static AppBarLayoutHelper attach(AppBarLayout appBarLayout) {
        AppBarLayoutHelper helper = new AppBarLayoutHelper();
        appBarLayout.addOnOffsetChangedListener(helper);
        return helper;
    }

    public static AppBarLayoutHelper from(AppBarLayout appBarLayout) {
        return attach(appBarLayout);
    }

    public AppBarLayoutHelper addStateListener(StateListener listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * Replaces the listeners added before.
     */
    public AppBarLayoutHelper setStateListener(StateListener listener) {
        listeners.clear();
        return addStateListener(listener);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        StateListener.State newState;
        if (verticalOffset == 0) {
            newState = StateListener.State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            newState = StateListener.State.COLLAPSED;
        } else {
            newState = StateListener.State.IDLE;
        }
        if (newState != state) {
            state = newState;
            for (StateListener listener : listeners) {
                listener.onStateChanged(newState);
            }
        }
    }
}
