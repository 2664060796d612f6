/*
 * Stand-in for LocationServices of Google Play services' location library
 * (com.google.android.gms:play-services-location). The fused location provider is a service of the
 * device's Google Play services, which this host (Robolectric) has not got: there the real library
 * always fails getLastLocation(). This stand-in answers from the device's own LocationManager.
 * Only what the app calls is here.
 */
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
