/*
 * Stand-in for the Google Maps API (com.google.android.gms.maps), which needs Google Play
 * services to draw a map: see GoogleMap. Only what the app calls.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
