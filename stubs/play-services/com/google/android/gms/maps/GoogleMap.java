/*
 * Stand-in for Google Play services, which needs the Play services app on a device: only the
 * members this app calls. It draws nothing: it keeps the camera and the markers it is given and
 * passes taps on its MapView to the click listener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final List<MarkerOptions> markers = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private OnMapClickListener onMapClickListener;

    public void moveCamera(CameraUpdate update) {
        target = update.target;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void clear() {
        markers.clear();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    /**
     * A tap on the map; with no screen position to turn into a point, it lands on the camera's
     * target.
     */
    void tap() {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(target);
        }
    }
}
