/*
 * Shows the stored daily forecasts for the location with id 0 in a RecyclerView and splices native
 * ads into the same list. onCreate applies the saved locale before inflating the layout. It then
 * calls initViews, which creates the backing list, loadForecastItems, which fills that list from
 * Realm and binds the adapter, and loadNativeAds, which requests ads. When the ad loader stops
 * loading, insertAdsInForecastItems inserts the ads it received into the shared list and refreshes
 * the adapter, so the list holds forecast objects and ad objects side by side.
 */
package com.quarilin.climate.views;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarilin.climate.ClimateApp;
import com.quarilin.climate.R;
import com.quarilin.climate.adapters.next16DayForecastAdapter;
import com.quarilin.climate.helper.Constants;
import com.quarilin.climate.helper.PreferencesManager;
import com.quarilin.climate.helper.Utilities;
import com.quarilin.climate.model.Database.Location;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

public class forecastScreen extends AppCompatActivity implements View.OnClickListener {

    private next16DayForecastAdapter adapter;
    /**
     * Typed as Object because it holds both forecast entries and UnifiedNativeAd instances, which
     * the adapter has to tell apart.
     */
    List<Object> weekDayForecastList;
    private AdLoader adLoader;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    /**
     * The number of ads requested in a single loadAds call, which also caps how many can be
     * inserted.
     */
    public static final int NUMBER_OF_ADS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appLanguageLocale = PreferencesManager.getValue(Constants.LANGUAGE_AND_LOCALE);
        // The preference is split on spaces and its last token is used as the locale code, so a
        // value "English en" gives "en". The locale must be set before setContentView so the
        // layout inflates with it.
        String[] array = appLanguageLocale.split(" ");
        Utilities.setLocale(this, array[array.length - 1]);
        setContentView(R.layout.forecast_screen);
        // initViews must run first because it creates the list that loadForecastItems fills and
        // the adapter is bound to.
        initViews();
        loadForecastItems();
        loadNativeAds();

    }

    private void initViews() {
        weekDayForecastList = new ArrayList<>();
        ImageView backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
    }

    private void loadForecastItems() {

        Realm realmInstance = ClimateApp.realm;

        // Assumes a Location row with id 0 exists, since findFirst returns null otherwise.
        Location location = realmInstance.where(Location.class)
                .equalTo("id", 0)
                .findFirst();

        weekDayForecastList.addAll(location.getWeekDayForecasts());

        RecyclerView recyclerView = findViewById(R.id.forecast);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new next16DayForecastAdapter(this, weekDayForecastList);
        recyclerView.setAdapter(adapter);
    }

    private void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_production_ad_unit_id));

        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        mNativeAds.add(ad);
                        // This callback runs once for each ad, so insertion waits until the loader
                        // has finished and places all the received ads together.
                        if (!adLoader.isLoading()) {
                            insertAdsInForecastItems();
                        }
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failure also triggers insertion, so any ads that did arrive are still
                        // shown.
                        if (!adLoader.isLoading()) {
                            insertAdsInForecastItems();
                        }
                    }
                }).build();

        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }

    private void insertAdsInForecastItems() {
        // With no ads, the list and adapter are left unchanged.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // Spreads the ads evenly through the list, starting at position 3. For example, 16
        // forecasts and 1 ad give an offset of 16/1+1 = 17. A shorter list gets the ad at its end.
        int offset = (weekDayForecastList.size() / mNativeAds.size()) + 1;
        int index = 3;
        for (UnifiedNativeAd ad : mNativeAds) {
            // Math.min clamps the position to the list size, so a list shorter than the index gets
            // the ad appended instead of throwing IndexOutOfBoundsException.
            weekDayForecastList.add(Math.min(index, weekDayForecastList.size()), ad);
            index = index + offset;
        }
        loadData();
    }

    private void loadData() {
        // notifyDataSetChanged rebinds every row, which covers ads placed at positions other than
        // 3.
        adapter.notifyItemInserted(3);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // The back arrow just closes this activity.
        if (view.getId() == R.id.backButton)
            finish();
    }
}
