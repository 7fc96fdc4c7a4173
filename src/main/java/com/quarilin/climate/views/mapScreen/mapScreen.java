/*
 * Shows a hybrid Google Map centred on the stored location with id 0 and lets the user switch
 * among cloud, wind, rain and temperature tile layers, each drawn by a TransparentTileForMap built
 * from the current tile type and zoom. onCreate loads a banner ad and a rewarded ad, wires up the
 * buttons and requests the map asynchronously. onMapReady sets mMap and isMapReady, and onClick
 * checks isMapReady before any layer button acts. At most one overlay is kept in tileOverlay,
 * because every layer switch or qualifying camera stop removes it before adding a new one. Going
 * back shows the rewarded ad if it has loaded.
 */
package com.quarilin.climate.views.mapScreen;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.quarilin.climate.ClimateApp;
import com.quarilin.climate.R;
import com.quarilin.climate.helper.Constants;
import com.quarilin.climate.helper.PreferencesManager;
import com.quarilin.climate.helper.TransparentTileForMap;
import com.quarilin.climate.model.Database.Location;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

import io.realm.Realm;

public class mapScreen extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {

    private GoogleMap mMap;
    /**
     * Set only in onMapReady, and checked by onClick so that layer buttons never touch a null
     * mMap.
     */
    boolean isMapReady = false;
    boolean isFirstTime = true;
    private ImageView scaleView;
    private TextView cloudsView;
    private TextView windView;
    private TextView rainView;
    private TextView temperatureView;
    /**
     * The single overlay currently on the map, which is removed before any replacement is added.
     */
    private TileOverlay tileOverlay;
    /**
     * Providers are cached per layer and created on the first press, using the zoom level at that
     * moment.
     */
    private TileProvider cloudTileProvider;
    private TileProvider windTileProvider;
    private TileProvider rainTileProvider;
    private TileProvider heatProvider;
    /**
     * Empty until a layer is chosen, and onCameraIdle skips rebuilding while it is empty.
     * createTransparentTileProvider reads this field, so it must be set before a provider is
     * created.
     */
    private String tileType;
    /**
     * Starts at 6 in onMapReady and is updated, truncated to an int, each time the camera stops.
     */
    private int zoomLevel;
    private RewardedAd rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_screen);

        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(ClimateApp.adRequest);
        rewardedAd = new RewardedAd(this, getString(R.string.rewarded_production_ad_unit_id));
        // Both load callbacks are empty, so the load result is only observed through isLoaded when
        // the user goes back.
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
            }
        };
        rewardedAd.loadAd(ClimateApp.adRequest, adLoadCallback);

        ImageView backButton = findViewById(R.id.backButton);
        scaleView = findViewById(R.id.scaleView);

        backButton.setOnClickListener(this);

        cloudsView = findViewById(R.id.clouds);
        cloudsView.setOnClickListener(this);

        windView = findViewById(R.id.wind);
        windView.setOnClickListener(this);

        rainView = findViewById(R.id.rain);
        rainView.setOnClickListener(this);

        temperatureView = findViewById(R.id.heat);
        temperatureView.setOnClickListener(this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, and layer buttons are ignored until then.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onClick(View view) {
        // The layer buttons wait for onMapReady, which assigns mMap.
        if (!isMapReady && view.getId() != R.id.backButton)
            return;
        switch (view.getId()) {

            case R.id.backButton:
                // The ad is shown only if it has finished loading, otherwise navigation goes back
                // with no ad.
                if (rewardedAd.isLoaded()) {
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem reward) {
                        }
                    };
                    rewardedAd.show(this, adCallback);
                }
                // Skips onBackPressed's own show, so a loaded ad is shown once.
                super.onBackPressed();
                break;

            case R.id.clouds:
                if (tileOverlay != null) {
                    tileOverlay.remove();
                }
                // Clouds have no legend, so the scale image is hidden, while wind and temperature
                // show one.
                scaleView.setVisibility(View.GONE);
                cloudsView.setBackground(ContextCompat.getDrawable(this, R.drawable.curve_left_black__background));
                windView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rainView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                temperatureView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

                // Assigned before the provider is built, because createTransparentTileProvider
                // passes this field to the tile class.
                tileType = Constants.MAPVIEW_TILE_CLOUD_TYPE;

                // A cached provider keeps the zoom it was created with. For example, a first press
                // at zoom 6 builds a zoom-6 provider, and a later press at zoom 9 reuses it until
                // the camera next stops.
                if (this.cloudTileProvider == null) {
                    this.cloudTileProvider = createTransparentTileProvider(zoomLevel);
                }
                this.tileOverlay = this.mMap.addTileOverlay(new TileOverlayOptions().tileProvider(cloudTileProvider));

                break;

            case R.id.wind:
                if (tileOverlay != null) {
                    tileOverlay.remove();
                }
                scaleView.setVisibility(View.VISIBLE);
                // Glide is called only while the activity is not finishing.
                if (!isFinishing())
                    Glide.with(this).load(R.drawable.wind_speed_scale).into(scaleView);
                cloudsView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                windView.setBackground(ContextCompat.getDrawable(this, R.drawable.curve_middle_black__background));
                rainView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                temperatureView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

                tileType = Constants.MAPVIEW_TILE__WIND_TYPE;

                if (this.windTileProvider == null) {
                    this.windTileProvider = createTransparentTileProvider(zoomLevel);
                }
                this.tileOverlay = this.mMap.addTileOverlay(new TileOverlayOptions().tileProvider(windTileProvider));

                break;

            case R.id.rain:
                if (tileOverlay != null) {
                    tileOverlay.remove();
                }
                scaleView.setVisibility(View.GONE);
                cloudsView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                windView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rainView.setBackground(ContextCompat.getDrawable(this, R.drawable.curve_middle_black__background));
                temperatureView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

                tileType = Constants.MAPVIEW_TILE_RAIN_TYPE;

                if (this.rainTileProvider == null) {
                    this.rainTileProvider = createTransparentTileProvider(zoomLevel);
                }
                this.tileOverlay = this.mMap.addTileOverlay(new TileOverlayOptions().tileProvider(rainTileProvider));

                break;

            case R.id.heat:
                if (tileOverlay != null) {
                    tileOverlay.remove();
                }
                if (!isFinishing()) {
                    // Only the exact preference text "Fahrenheit - °F" selects the Fahrenheit
                    // scale, and any other value falls back to Celsius.
                    if (PreferencesManager.getValue(Constants.TEMPERATURE_UNITS).equals("Fahrenheit - °F"))
                        Glide.with(this).load(R.drawable.fahrenheit_temp_scale).into(scaleView);
                    else
                        Glide.with(this).load(R.drawable.celsius_temp_scale).into(scaleView);
                }
                scaleView.setVisibility(View.VISIBLE);
                cloudsView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                windView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                rainView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                temperatureView.setBackground(ContextCompat.getDrawable(this, R.drawable.curve_right_black__background));

                tileType = Constants.MAPVIEW_TILE_TEMP_TYPE;

                if (this.heatProvider == null) {
                    this.heatProvider = createTransparentTileProvider(zoomLevel);
                }
                this.tileOverlay = this.mMap.addTileOverlay(new TileOverlayOptions().tileProvider(heatProvider));

                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pairs the current tileType field with the given zoom, so the provider reflects whichever
     * layer was last chosen.
     */
    private TileProvider createTransparentTileProvider(int zoom) {
        return new TransparentTileForMap(tileType, zoom);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        isMapReady = true;
        if (isFirstTime) {
            isFirstTime = false;
        }
        // No layer is active at first, and the camera opens at zoom 6.
        tileType = "";
        zoomLevel = 6;

        Realm realmInstance = ClimateApp.realm;

        Location location = realmInstance.where(Location.class)
                .equalTo("id", 0)
                .findFirst();
        // Coordinates are stored as strings, and parseDouble throws NumberFormatException on any
        // non-numeric value.
        double currentLatitude = Double.parseDouble(location.getLatitude());
        double currentLongitude = Double.parseDouble(location.getLongitude());
        LatLng currentLocation = new LatLng(currentLatitude, currentLongitude);

        mMap.addMarker(new MarkerOptions().position(currentLocation));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, zoomLevel));

        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // The cast truncates the zoom, so 7.8 becomes 7.
                zoomLevel = (int) mMap.getCameraPosition().zoom;
                // The overlay is rebuilt only when a layer is active and the zoom is above 6. For
                // example, stopping at zoom 8 replaces the overlay with a new zoom-8 provider,
                // while stopping at zoom 5 keeps the existing one. These rebuilt providers are not
                // cached, so pressing a layer button again restores that layer's cached provider.
                if (!tileType.isEmpty() && zoomLevel > 6) {
                    if (mapScreen.this.tileOverlay != null) {
                        mapScreen.this.tileOverlay.remove();
                    }
                    mapScreen.this.tileOverlay = mapScreen.this.mMap.addTileOverlay(new TileOverlayOptions().tileProvider(createTransparentTileProvider(zoomLevel)));
                }
            }
        });

    }

    /**
     * The system back path finishes the activity first, then shows the rewarded ad if it has
     * loaded.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem reward) {
                }
            };
            rewardedAd.show(this, adCallback);
        }
    }

}
