/*
 * Checks mapScreen's map setup, its four layer buttons and overlay handling, and what
 * TransparentTileForMap returns when a fetch succeeds or fails. open() starts the server, stores a
 * place, launches the screen and captures the GoogleMap through getMapAsync. It idles before and
 * after the capture so setup finishes. Each layer tap replaces the overlay with one for that
 * layer, and the fetched tile's path is read back as text. A camera that settles at a deeper zoom
 * replaces the overlay again.
 */
package com.quarilin.climate.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileProvider;
import com.quarilin.climate.R;
import com.quarilin.climate.helper.AppTest;
import com.quarilin.climate.helper.TransparentTileForMap;
import com.quarilin.climate.views.mapScreen.mapScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MapScreenTest extends AppTest {

    /**
     * Both fields are set by open() or by the test body. map stays null until the getMapAsync
     * callback runs.
     */
    private mapScreen screen;
    private GoogleMap map;

    private void open() throws Exception {
        startServer("", 0);
        storeLocation(0);
        screen = Robolectric.setupActivity(mapScreen.class);
        idle();
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(googleMap -> map = googleMap);
        idle();
    }

    private String tilePath() {
        // Turns the first overlay's tile bytes into text. The assertions compare that text with a
        // request path, so the served body names the URL that was fetched.
        return new String(map.getTileOverlays().get(0).getTile().data);
    }

    @Test
    public void theMapOpensOnTheStoredPlace() throws Exception {
        open();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        assertEquals(1, map.getMarkers().size());
        // The marker sits on the stored place at zoom 6, and no layer is drawn until a button is
        // tapped.
        assertEquals(28.61, map.getMarkers().get(0).getPosition().latitude, 0);
        assertEquals(77.2, map.getMarkers().get(0).getPosition().longitude, 0);
        assertEquals(6, map.getCameraPosition().zoom, 0);
        assertEquals(0, map.getTileOverlays().size());
    }

    @Test
    public void aLayerTappedBeforeTheMapIsReadyWaitsForIt() throws Exception {
        storeLocation(0);
        // Built only through create, so the map is not yet ready when the button is tapped.
        screen = Robolectric.buildActivity(mapScreen.class).create().get();
        screen.findViewById(R.id.clouds).performClick();
        idle();
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(googleMap -> map = googleMap);
        idle();
        // A tap made before the map was ready leaves no overlay once the map arrives.
        assertEquals(0, map.getTileOverlays().size());
    }

    @Test
    public void eachLayerButtonShowsItsOwnLayerAndScale() throws Exception {
        open();
        int[] buttons = {R.id.clouds, R.id.wind, R.id.rain, R.id.heat};
        String[] layers = {"clouds_new", "wind_new", "precipitation_new", "temp_new"};
        // Wind and heat show the scale view, while clouds and rain hide it.
        int[] scales = {View.GONE, View.VISIBLE, View.GONE, View.VISIBLE};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            assertEquals(1, map.getTileOverlays().size());
            // At zoom 6 the place at 28.61, 77.2 lies in tile x = floor((77.2 + 180) / 360 × 64) =
            // 45. By the Web Mercator formula, y = floor(0.417 × 64) = 26.
            assertEquals("/map/" + layers[i] + "/6/45/26.png", tilePath());
            assertEquals(scales[i], screen.findViewById(R.id.scaleView).getVisibility());
            for (int button : buttons) {
                // Only the selected button loses its plain ColorDrawable background, so exactly
                // one button looks active after each tap.
                boolean plain = screen.findViewById(button).getBackground() instanceof ColorDrawable;
                assertEquals(button != buttons[i], plain);
            }
        }
        View bar = (View) screen.findViewById(R.id.clouds).getParent();
        // The button bar's color has a luminance under 0.18, so the bar is dark.
        assertTrue(Color.luminance(((ColorDrawable) bar.getBackground()).getColor()) < 0.18f);
    }

    @Test
    public void aCameraSettlingCloserRedrawsTheLayer() throws Exception {
        open();
        screen.findViewById(R.id.clouds).performClick();
        TileOverlay overlay = map.getTileOverlays().get(0);
        // Zooming out to 5 keeps the same overlay object. Only a closer zoom rebuilds it.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.61, 77.2), 5));
        assertSame(overlay, map.getTileOverlays().get(0));

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.61, 77.2), 8.7f));
        assertEquals(1, map.getTileOverlays().size());
        assertNotSame(overlay, map.getTileOverlays().get(0));
        // At 8.7 the tile zoom is the floor, 8. That gives x = floor(257.2 / 360 × 256) = 182 and
        // y = floor(0.417 × 256) = 106.
        assertEquals("/map/clouds_new/8/182/106.png", tilePath());
    }

    @Test
    public void aFailedTileFetchGivesNoTile() throws Exception {
        // With no server started the fetch fails, and the provider answers TileProvider.NO_TILE
        // rather than an empty tile.
        assertSame(TileProvider.NO_TILE, new TransparentTileForMap("rain", 6).getTile(45, 26, 6));
        startServer("/map/precipitation_new/6/45/26.png", 404);
        // "rain" requests the precipitation_new layer. A 404 on that one path gives NO_TILE, while
        // the neighboring tile at y = 27 still returns bytes.
        assertSame(TileProvider.NO_TILE, new TransparentTileForMap("rain", 6).getTile(45, 26, 6));
        assertTrue(new TransparentTileForMap("rain", 6).getTile(45, 27, 6).data.length > 0);
    }
}
