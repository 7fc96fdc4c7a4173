package com.quarilin.climate.helper;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;
import com.quarilin.climate.service.ApiClient;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the transparent weather tiles of one layer ("clouds", "wind", "rain" or "temp") from the
 * weather service's tile server. The zoom given is the camera's when the provider was made; each
 * tile is fetched at the zoom the map asks for.
 */
public class TransparentTileForMap implements TileProvider {

    private static final String TILE_URL = "https://tile.openweathermap.org/map/%s/%d/%d/%d.png?appid=%s";
    private static final int TILE_SIZE = 256;

    private final String layer;

    public TransparentTileForMap(String tileType, int zoom) {
        layer = tileType.equals(Constants.MAPVIEW_TILE_RAIN_TYPE) ? "precipitation_new" : tileType + "_new";
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        Request request = new Request.Builder()
                .url(String.format(Locale.US, TILE_URL, layer, zoom, x, y, "YOUR_OPENWEATHER_API_KEY"))
                .build();
        try (Response response = ApiClient.httpClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return NO_TILE;
            }
            return new Tile(TILE_SIZE, TILE_SIZE, response.body().bytes());
        } catch (IOException e) {
            return NO_TILE;
        }
    }
}
