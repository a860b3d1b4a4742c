/*
 * Puts route lines and stop markers on a GoogleMap and returns what a caller needs to frame them.
 * drawRoute adds a polyline through all points and markers at the first and last point; drawStops
 * adds a marker at every point. Both return their markers with the bounds of the points or null.
 * Only the polylines are kept in lines, so clear removes those while the markers are handed back
 * in the Result.
 */
package com.valmelia.booking.lib.ui.view;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a booking's stops (a marker each) and its route (a line) on a map.
 */
public class RouteHelper {
    /**
     * Every polyline added by drawRoute, kept until clear.
     */
    private final List<Polyline> lines = new ArrayList<>();

    public Result drawRoute(List<LatLng> points, GoogleMap map) {
        // The line is added even for an empty list.
        lines.add(map.addPolyline(new PolylineOptions().addAll(points)));
        List<Marker> markers = new ArrayList<>();
        if (!points.isEmpty()) {
            markers.add(addStop(map, points.get(0)));
            // A one-point route gets two markers on the same spot.
            markers.add(addStop(map, points.get(points.size() - 1)));
        }
        // No bounds for an empty route, since LatLngBounds.Builder cannot build without at least
        // one included point.
        return new Result(points.isEmpty() ? null : boundsOf(points), markers);
    }

    public Result drawStops(GoogleMap map, List<LatLng> points) {
        List<Marker> markers = new ArrayList<>();
        for (LatLng point : points) {
            markers.add(addStop(map, point));
        }
        // Bounds only for two stops or more; one stop or none gives null.
        return new Result(points.size() > 1 ? boundsOf(points) : null, markers);
    }

    public void clear() {
        for (Polyline line : lines) {
            line.remove();
        }
        lines.clear();
    }

    private static Marker addStop(GoogleMap map, LatLng point) {
        return map.addMarker(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.defaultMarker()));
    }

    private static LatLngBounds boundsOf(List<LatLng> points) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        return builder.build();
    }

    public static class Result {
        private final LatLngBounds bounds;
        /**
         * The markers added by the call that built this Result; clear does not remove them.
         */
        private final List<Marker> overlays;

        Result(LatLngBounds bounds, List<Marker> overlays) {
            this.bounds = bounds;
            this.overlays = overlays;
        }

        public LatLngBounds getBounds() {
            return bounds;
        }

        public List<Marker> getOverlays() {
            return overlays;
        }
    }
}
