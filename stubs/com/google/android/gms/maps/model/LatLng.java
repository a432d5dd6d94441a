/*
 * Stand-in for the Google Maps API (com.google.android.gms.maps.model), which needs Google Play
 * services to draw a map: see GoogleMap. A point in degrees.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
