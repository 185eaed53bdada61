/*
 * Stand-in for Google Play services, which needs the Play services app on a device: only the
 * members this app calls. A camera move: its target and zoom.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
