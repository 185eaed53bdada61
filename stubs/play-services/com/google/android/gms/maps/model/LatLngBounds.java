/*
 * Stand-in for Google Play services, which needs the Play services app on a device: only the
 * members this app calls. A rectangle given by its southwest and northeast corners.
 */
package com.google.android.gms.maps.model;

public class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
