/*
 * Keeps the markers it added in a list so the next render can remove them from the map first; a
 * null vehicle list therefore only removes the previous cars. Each car marker is centred on its
 * position, lies flat, and gets its icon and rotation from the injected CarMarkerIcon.
 */
package com.valmelia.booking.lib.ui.view;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.inject.Inject;
import com.valmelia.booking.ids.ui.CarMarkerIcon;
import com.valmelia.booking.lib.model.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the cars near the pickup point: each render replaces the car markers of the last one.
 */
public class VehicleMapRenderer {

    private final CarMarkerIcon carMarkerIcon;
    private final List<Marker> markers = new ArrayList<>();

    @Inject
    public VehicleMapRenderer(CarMarkerIcon carMarkerIcon) {
        this.carMarkerIcon = carMarkerIcon;
    }

    public void render(GoogleMap map, List<VehicleInfo> vehicles) {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (vehicles == null) {
            return;
        }
        for (VehicleInfo vehicle : vehicles) {
            // A missing heading counts as 0 degrees; the same heading feeds both the icon and the
            // rotation.
            double heading = vehicle.getHeading() != null ? vehicle.getHeading() : 0.0;
            float rotation = carMarkerIcon.rotationFor(heading);
            markers.add(map.addMarker(new MarkerOptions()
                    .position(new LatLng(vehicle.getLatitude(), vehicle.getLongitude()))
                    .icon(carMarkerIcon.createIcon((float) heading))
                    .rotation(rotation)
                    .anchor(0.5f, 0.5f)
                    .flat(true)));
        }
    }
}
