/*
 * Stand-in for Google Play services, which needs the Play services app on a device: only the
 * members this app calls. A rectangle given by its southwest and northeast corners; the picker
 * stand-in doesn't use it.
 */
package com.google.android.gms.maps.model;

public class LatLngBounds {

    public LatLngBounds(LatLng southwest, LatLng northeast) {
    }
}
