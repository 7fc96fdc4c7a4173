/*
 * Sets up process-wide services at start: preferences first, then Realm, whose init must come
 * before getDefaultInstance, then the Mobile Ads SDK. One Realm and one ad request are kept in
 * static fields that other classes read, as DailyNotificationReceiver does with realm.
 */
package com.quarilin.climate;

import android.content.res.Configuration;

import androidx.multidex.MultiDexApplication;

import com.quarilin.climate.helper.PreferencesManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import io.realm.Realm;

public class ClimateApp extends MultiDexApplication {

    public static Realm realm;

    public static AdRequest adRequest;
    @Override
    public void onCreate() {
        super.onCreate();

        PreferencesManager.getInstance(this);

        //Initialize Realm;
        Realm.init(this);

        realm = Realm.getDefaultInstance();

        // Initialize the MobileAds SDK.
        MobileAds.initialize(this, getString(R.string.admob_app_id));


        // Create an ad request.
        adRequest = new AdRequest.Builder().build();


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
