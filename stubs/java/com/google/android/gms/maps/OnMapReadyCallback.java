// Stand-in for com.google.android.gms.maps.OnMapReadyCallback of play-services-maps (not runnable
// under Robolectric: needs the Play services map renderer).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
