/*
 * Stand-in for the Google Maps API's GoogleMap (com.google.android.gms.maps). The real map is
 * drawn by Google Play services, which this app's hosts don't have; this one draws no map, but a
 * plain picture of the map's state: where the camera stands, and each marker as a row with its
 * icon and title. Tapping a marker's row is a tap on its info window. Only what the app calls.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    final ScrollView view;
    private final LinearLayout rows;
    private final TextView camera;
    private float zoom;
    private int markerCount;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    GoogleMap(Context context) {
        view = new ScrollView(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        view.addView(rows);
        camera = new TextView(context);
        rows.addView(camera);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        LatLng target = update.target;
        camera.setText("camera: " + target.latitude + ", " + target.longitude + " zoom " + zoom);
    }

    /**
     * Marker ids are "m" followed by the order of adding: m0, m1, ...
     */
    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker("m" + markerCount++);
        Context context = view.getContext();
        LinearLayout row = new LinearLayout(context);
        ImageView icon = new ImageView(context);
        icon.setImageResource(options.getIcon().getResourceId());
        row.addView(icon);
        TextView title = new TextView(context);
        title.setText(options.getTitle());
        row.addView(title);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        rows.addView(row);
        return marker;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }
}
