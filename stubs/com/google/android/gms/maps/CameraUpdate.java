/*
 * Stand-in for the Google Maps API (com.google.android.gms.maps), which needs Google Play
 * services to draw a map: see GoogleMap. A move of the camera to a point, and to a zoom if given.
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
