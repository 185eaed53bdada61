/*
 * Stand-in for Google Play services, which needs the Play services app on a device: only the
 * members this app calls. It draws nothing: it keeps the camera's target and passes taps on its
 * MapView to the click listener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private LatLng target = new LatLng(0, 0);
    private OnMapClickListener onMapClickListener;

    public void moveCamera(CameraUpdate update) {
        target = update.target;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void clear() {
    }

    public void addMarker(MarkerOptions options) {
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
