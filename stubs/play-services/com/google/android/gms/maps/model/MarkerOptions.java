/*
 * Stand-in for Google Play services, which needs the Play services app on a device: only the
 * members this app calls. A marker; the map draws nothing, so it keeps neither position nor title.
 */
package com.google.android.gms.maps.model;

public class MarkerOptions {

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }
}
