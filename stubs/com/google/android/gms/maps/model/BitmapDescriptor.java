/*
 * Stand-in for the Google Maps API (com.google.android.gms.maps.model), which needs Google Play
 * services to draw a map: see GoogleMap. A marker's image, a drawable resource here.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
