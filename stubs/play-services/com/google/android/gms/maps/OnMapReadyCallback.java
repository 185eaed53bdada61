/*
 * Stand-in for Google Play services, which needs the Play services app on a device: only the
 * members this app calls.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
