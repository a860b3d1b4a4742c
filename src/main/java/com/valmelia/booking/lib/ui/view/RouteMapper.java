package com.valmelia.booking.lib.ui.view;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.valmelia.booking.lib.model.MapPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a tracked booking on the map: its route or the driven path as a line, the stop points,
 * and the driver's car turned to its course. Each kind is kept so it can be removed on its own.
 */
public class RouteMapper {
    private final List<Polyline> lines = new ArrayList<>();
    private final List<Marker> points = new ArrayList<>();
    private Marker driverMarker;

    /**
     * The planned route: a line with a marker at its start and its end.
     */
    public RouteData showRoute(List<LatLng> route, GoogleMap map) {
        lines.add(map.addPolyline(new PolylineOptions().addAll(route)));
        List<Marker> markers = new ArrayList<>();
        if (!route.isEmpty()) {
            markers.add(addMarker(map, route.get(0)));
            markers.add(addMarker(map, route.get(route.size() - 1)));
        }
        return new RouteData(boundsOf(route), markers);
    }

    /**
     * The path driven so far: a line only; the bounds cover it when it has two points or more.
     */
    public RouteData showPath(GoogleMap map, List<LatLng> path) {
        lines.add(map.addPolyline(new PolylineOptions().addAll(path)));
        return new RouteData(path.size() > 1 ? boundsOf(path) : null, new ArrayList<>());
    }

    public void clearRoute() {
        for (Polyline line : lines) {
            line.remove();
        }
        lines.clear();
    }

    /**
     * No marker while the point is not known.
     */
    public void showPoint(GoogleMap map, MapPoint point) {
        if (point == null) {
            return;
        }
        points.add(addMarker(map, new LatLng(point.getLatitude(), point.getLongitude())));
    }

    public void hidePoints() {
        for (Marker point : points) {
            point.remove();
        }
        points.clear();
    }

    /**
     * One driver marker at a time: a new position replaces the old marker; no marker while the
     * position is not known. The car image is turned to the course when one is known.
     */
    public void showDriverMarker(GoogleMap map, MapPoint point, Double course, Double speed, Bitmap carImage) {
        hideDriverMarker();
        if (point == null) {
            return;
        }
        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(point.getLatitude(), point.getLongitude()))
                .anchor(0.5f, 0.5f)
                .flat(true);
        if (carImage != null) {
            options.icon(BitmapDescriptorFactory.fromBitmap(carImage));
        }
        if (course != null) {
            options.rotation(course.floatValue());
        }
        driverMarker = map.addMarker(options);
    }

    public void hideDriverMarker() {
        if (driverMarker != null) {
            driverMarker.remove();
            driverMarker = null;
        }
    }

    private static Marker addMarker(GoogleMap map, LatLng position) {
        return map.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.defaultMarker()));
    }

    private static LatLngBounds boundsOf(List<LatLng> points) {
        if (points.isEmpty()) {
            return null;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        return builder.build();
    }

    public static class RouteData {
        private final LatLngBounds bounds;
        private final List<Marker> mapObjects;

        RouteData(LatLngBounds bounds, List<Marker> mapObjects) {
            this.bounds = bounds;
            this.mapObjects = mapObjects;
        }

        public LatLngBounds getBounds() {
            return bounds;
        }

        public List<Marker> getMapObjects() {
            return mapObjects;
        }
    }
}
