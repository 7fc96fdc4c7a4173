/*
 * Stand-in for the Google Maps SDK: a map renderer is not rebuilt, and the real library draws only
 * through the Play services app. This is a plain map that draws nothing but keeps its type, markers,
 * camera and tile overlays, and asks each overlay's provider for the tile under the camera.
 */
package com.google.android.gms.maps.model;

import java.util.List;

/** An overlay on the map, with the tile its provider gave for the camera's place. */
public class TileOverlay {

    private final List<TileOverlay> map;
    private final Tile tile;

    public TileOverlay(List<TileOverlay> map, Tile tile) {
        this.map = map;
        this.tile = tile;
    }

    public Tile getTile() {
        return tile;
    }

    public void remove() {
        map.remove(this);
    }
}
