/*
 * Stand-in for Google Play services, which needs the Play services app on a device: only the
 * members this app calls. A place the picker handed back: its position.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public class Place {

    private final LatLng latLng;

    public Place(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
