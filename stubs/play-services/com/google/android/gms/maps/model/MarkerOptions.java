/*
 * Stand-in for Google Play services, which needs the Play services app on a device: only the
 * members this app calls. A marker's position and title.
 */
package com.google.android.gms.maps.model;

public class MarkerOptions {

    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
