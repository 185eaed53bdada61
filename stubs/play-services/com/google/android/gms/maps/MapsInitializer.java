/*
 * Stand-in for Google Play services, which needs the Play services app on a device: only the
 * members this app calls. Nothing needs initialising without the Play services app.
 */
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {

    public static int initialize(Context context) {
        return 0;
    }
}
