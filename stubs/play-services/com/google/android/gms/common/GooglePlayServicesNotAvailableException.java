/*
 * Stand-in for Google Play services, which needs the Play services app on a device: only the
 * members this app calls. Thrown where Play services is missing; this stand-in never throws it.
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
