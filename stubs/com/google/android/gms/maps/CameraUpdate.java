/*
 * Stand-in for Google Maps' CameraUpdate (com.google.android.gms.maps): the target it moves the
 * camera to and, when given, the zoom.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
