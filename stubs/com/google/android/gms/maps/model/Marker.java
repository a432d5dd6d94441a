/*
 * Stand-in for the Google Maps API (com.google.android.gms.maps.model), which needs Google Play
 * services to draw a map: see GoogleMap. A marker that GoogleMap.addMarker made.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;

    public Marker(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
