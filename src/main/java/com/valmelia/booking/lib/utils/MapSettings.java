/*
 * Copies a GoogleMap's UiSettings flags into a Bundle and back, such as across an Android
 * instance-state save and restore. saveSettings reads nine flags into a new Bundle under fixed
 * string keys, and restoreSettings reads the same keys and applies them to the map. The keys in
 * both methods must match exactly, because Bundle.getBoolean returns false for a missing key, so a
 * typo silently turns that control off.
 */
package com.valmelia.booking.lib.utils;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;

public class MapSettings {

    public static void restoreSettings(GoogleMap map, Bundle savedInstanceState) {
        // A null bundle leaves the map's current settings untouched.
        if (savedInstanceState != null) {
            UiSettings uiSettings = map.getUiSettings();

            // This enables rotate, scroll, tilt and zoom gestures together. The four gesture flags
            // restored below then override each of them one by one, so the saved values win.
            uiSettings.setAllGesturesEnabled(true);
            uiSettings.setCompassEnabled(savedInstanceState.getBoolean("setting_compass_enabled"));
            uiSettings.setIndoorLevelPickerEnabled(savedInstanceState.getBoolean("setting_indoor_level_picker_enabled"));
            uiSettings.setMapToolbarEnabled(savedInstanceState.getBoolean("setting_map_toolbar_enabled"));
            uiSettings.setMyLocationButtonEnabled(savedInstanceState.getBoolean("setting_my_location_button_enabled"));
            uiSettings.setRotateGesturesEnabled(savedInstanceState.getBoolean("setting_rotate_gestures_enabled"));
            uiSettings.setScrollGesturesEnabled(savedInstanceState.getBoolean("setting_scroll_gestures_enabled"));
            uiSettings.setTiltGesturesEnabled(savedInstanceState.getBoolean("setting_tilt_gestures_enabled"));
            uiSettings.setZoomControlsEnabled(savedInstanceState.getBoolean("setting_zoom_controls_enabled"));
            uiSettings.setZoomGesturesEnabled(savedInstanceState.getBoolean("setting_zoom_gestures_enabled"));
        }
    }


    /**
     * Returns a fresh Bundle rather than writing into an existing one. The caller keeps it and
     * later passes it to restoreSettings.
     */
    public static Bundle saveSettings(GoogleMap map) {
        UiSettings uiSettings = map.getUiSettings();

        Bundle savedInstanceState = new Bundle();
        savedInstanceState.putBoolean("setting_compass_enabled", uiSettings.isCompassEnabled());
        savedInstanceState.putBoolean("setting_indoor_level_picker_enabled", uiSettings.isIndoorLevelPickerEnabled());
        savedInstanceState.putBoolean("setting_map_toolbar_enabled", uiSettings.isMapToolbarEnabled());
        savedInstanceState.putBoolean("setting_my_location_button_enabled", uiSettings.isMyLocationButtonEnabled());
        savedInstanceState.putBoolean("setting_rotate_gestures_enabled", uiSettings.isRotateGesturesEnabled());
        savedInstanceState.putBoolean("setting_scroll_gestures_enabled", uiSettings.isScrollGesturesEnabled());
        savedInstanceState.putBoolean("setting_tilt_gestures_enabled", uiSettings.isTiltGesturesEnabled());
        savedInstanceState.putBoolean("setting_zoom_controls_enabled", uiSettings.isZoomControlsEnabled());
        savedInstanceState.putBoolean("setting_zoom_gestures_enabled", uiSettings.isZoomGesturesEnabled());

        return savedInstanceState;
    }
}
