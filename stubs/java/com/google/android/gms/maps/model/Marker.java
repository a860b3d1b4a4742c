// Stand-in for com.google.android.gms.maps.model.Marker of play-services-maps (not runnable under
// Robolectric: needs the Play services map renderer). A marker the stand-in GoogleMap keeps in
// its list until remove().
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap map;
    private final String id;
    private LatLng position;
    private BitmapDescriptor icon;
    private float rotation;
    private boolean visible;
    private String title;
    private Object tag;

    /**
     * Anchor, flat and z-index in the options are not kept here, while the real Marker keeps them.
     */
    public Marker(GoogleMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.rotation = options.getRotation();
        this.visible = options.isVisible();
        this.title = options.getTitle();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        map.removeMarker(this);
    }
}
