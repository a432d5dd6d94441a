/*
 * Stand-in for the Google Maps API (com.google.android.gms.maps.model), which needs Google Play
 * services to draw a map: see GoogleMap. Only what the app calls.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
