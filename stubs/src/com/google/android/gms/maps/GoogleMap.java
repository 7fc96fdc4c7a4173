/*
 * Stand-in for the Google Maps SDK: a map renderer is not rebuilt, and the real library draws only
 * through the Play services app. This is a plain map that draws nothing but keeps its type, markers,
 * camera and tile overlays, and asks each overlay's provider for the tile under the camera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_HYBRID = 4;

    private int mapType = 1;
    private CameraPosition cameraPosition = new CameraPosition(null, 0);
    private OnCameraIdleListener onCameraIdleListener;
    private final List<Marker> markers = new ArrayList<>();
    private final List<TileOverlay> tileOverlays = new ArrayList<>();

    GoogleMap() {
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    /** Moves at once and, as a real map does when it settles, calls the camera-idle listener. */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    /** Asks the provider for the tile under the camera target at the current zoom, and keeps it. */
    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        int zoom = (int) cameraPosition.zoom;
        double n = Math.pow(2, zoom);
        double latitude = Math.toRadians(cameraPosition.target.latitude);
        int x = (int) Math.floor((cameraPosition.target.longitude + 180) / 360 * n);
        int y = (int) Math.floor((1 - Math.log(Math.tan(latitude) + 1 / Math.cos(latitude)) / Math.PI) / 2 * n);
        TileOverlay overlay = new TileOverlay(tileOverlays, options.getTileProvider().getTile(x, y, zoom));
        tileOverlays.add(overlay);
        return overlay;
    }

    public List<TileOverlay> getTileOverlays() {
        return tileOverlays;
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }
}
