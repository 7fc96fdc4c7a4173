/*
 * Stand-in for Google Play services' fused location, which needs the Play services app, a device host
 * that cannot run here. It hands the work on to android.location.LocationManager's GPS provider.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
