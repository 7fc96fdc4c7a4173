/*
 * Stand-in for Google Play services' fused location, which needs the Play services app, a device host
 * that cannot run here. It hands the work on to android.location.LocationManager's GPS provider.
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    long getInterval() {
        return interval;
    }
}
