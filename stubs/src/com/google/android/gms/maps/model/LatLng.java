/*
 * Stand-in for the Google Maps SDK: a map renderer is not rebuilt, and the real library draws only
 * through the Play services app. This is a plain map that draws nothing but keeps its type, markers,
 * camera and tile overlays, and asks each overlay's provider for the tile under the camera.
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
