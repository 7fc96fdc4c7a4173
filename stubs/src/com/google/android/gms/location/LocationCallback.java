/*
 * Stand-in for Google Play services' fused location, which needs the Play services app, a device host
 * that cannot run here. It hands the work on to android.location.LocationManager's GPS provider.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
