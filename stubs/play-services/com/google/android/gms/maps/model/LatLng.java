/*
 * Stand-in for Google Play services, which needs the Play services app on a device: only the
 * members this app calls. A point in degrees.
 */
package com.google.android.gms.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
