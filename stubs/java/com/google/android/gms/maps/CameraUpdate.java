// Stand-in for com.google.android.gms.maps.CameraUpdate of play-services-maps (not runnable under
// Robolectric: needs the Play services map renderer). A move of the camera, worked out against
// the camera position and map size it is applied to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Move {
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    private final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }

    CameraPosition applyTo(CameraPosition current, int width, int height) {
        return move.apply(current, width, height);
    }
}
