/*
 * Runs homeScreen under Robolectric. The tests cover showing a stored place, finding a new place
 * from a simulated GPS fix, scheduling the periodic refresh, the no-network dialog, the
 * denied-permission toast, and pushing weather to both home-screen widgets. findPlace sets up, in
 * order, the permission, the GPS provider and the geocoder result, then launches the activity and
 * simulates the fix. It waits for a temperature to appear. Unit preferences set before launch
 * decide how temperatures are drawn.
 */
package com.quarilin.climate.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.quarilin.climate.ClimateApp;
import com.quarilin.climate.R;
import com.quarilin.climate.helper.AppTest;
import com.quarilin.climate.helper.PreferencesManager;
import com.quarilin.climate.model.Database.Location;
import com.quarilin.climate.views.fragments.homeFragment.homeFragment;
import com.quarilin.climate.views.homeScreen.homeScreen;
import com.quarilin.climate.widget.ClimateWidget;
import com.quarilin.climate.widget.ClimateWidget2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    /**
     * Reads a TextView's text by id. A view of any other type makes the cast fail.
     */
    private static String text(homeScreen home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The device finds a place, its geocoder names it, and home shows its weather. */
    private homeScreen findPlace(String locality) throws Exception {
        startServer("", 0);
        // The permission is granted and the provider enabled before setupActivity, so the screen
        // finds both already in place when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The locality the test geocoder answers for the fix. null gives a place without an
        // address.
        PlaceGeocoder.locality = locality;
        homeScreen home = Robolectric.setupActivity(homeScreen.class);

        // The full android.location name is needed because Location in this file is the app's
        // Realm model.
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        shadowOf(locationManager).simulateLocation(fix);
        idle();
        // Runs the queued address lookup, so the geocoder answer reaches the screen before the
        // wait.
        runAddressWork();
        // Waits on the temperature text because it is filled only once the weather chain has
        // finished.
        await(() -> !text(home, R.id.temperature).isEmpty());
        // The fix's latitude is stored as text in the Realm record.
        assertEquals("48.85", ClimateApp.realm.where(Location.class).findFirst().getLatitude());
        return home;
    }

    @Test
    public void homeShowsTheStoredWeather() {
        // Celsius is chosen before launch, so every degree value asserted below is in Celsius.
        PreferencesManager.setString("TemperatureUnits", "Celsius - °C");
        storeLocation(8);
        homeScreen home = Robolectric.setupActivity(homeScreen.class);

        assertEquals("Delhi", text(home, R.id.placeName));
        assertEquals("25°", text(home, R.id.temperature));
        assertEquals("30° / 20°", text(home, R.id.highLow));
        assertEquals("Clear", text(home, R.id.description));
        assertEquals(R.drawable.art_clear_day, shadowOf(((android.widget.ImageView) home.findViewById(R.id.weatherArt)).getDrawable()).getCreatedFromResId());
        assertEquals("Humidity 65 %", text(home, R.id.humidity));
        // The visibility line joins the converted distance and its band with a middle dot. Miles
        // is the unit when none is stored.
        assertEquals("Visibility 5 mi · Good", text(home, R.id.visibility));
        assertEquals("UV High", text(home, R.id.uvIndex));
        assertEquals("Sunrise 03:43 am", text(home, R.id.sunrise));
        assertEquals("Sunset 02:50 pm", text(home, R.id.sunset));
        // The first three-hourly entry joins its time and temperature with three spaces.
        assertEquals("06:30 am   21°", ((TextView) ((android.view.ViewGroup) home.findViewById(R.id.threeHourly)).getChildAt(0)).getText().toString());

        RecyclerView weekDays = home.findViewById(R.id.weekDays);
        // Eight days are stored, but the list shows seven.
        assertEquals(7, weekDays.getAdapter().getItemCount());
        RecyclerView.ViewHolder today = weekDays.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder tomorrow = weekDays.findViewHolderForAdapterPosition(1);
        // Position 0 is labeled Today instead of a date, and each row shows a single temperature.
        assertEquals("Today", ((TextView) today.itemView.findViewById(R.id.dateView)).getText().toString());
        assertEquals("15°", ((TextView) today.itemView.findViewById(R.id.temperatureView)).getText().toString());
        assertEquals("20°", ((TextView) tomorrow.itemView.findViewById(R.id.temperatureView)).getText().toString());
        // Only the clear day spins its sun; the rainy day after it does not.
        assertNotNull(today.itemView.findViewById(R.id.iconView).getAnimation());
        assertNull(tomorrow.itemView.findViewById(R.id.iconView).getAnimation());

        // Each click starts one screen, and the started-activity queue is read back after each
        // click: a day row opens forecastScreen, then the map button and the settings button each
        // open their own screen.
        tomorrow.itemView.performClick();
        assertEquals(forecastScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.mapButton).performClick();
        assertEquals(com.quarilin.climate.views.mapScreen.mapScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.settingsButton).performClick();
        assertEquals(com.quarilin.climate.views.settingScreen.settingScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStoredPlaceGetsThePeriodicRefresh() throws Exception {
        storeLocation(7);
        Robolectric.setupActivity(homeScreen.class);
        // Exactly one entry sits under that unique work name after a single launch with a stored
        // place.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("updateWeatherPeriodically").get().size());
    }

    @Test
    public void aFoundPlaceIsSavedAndItsWeatherShown() throws Exception {
        homeScreen home = findPlace("Paris");
        assertEquals("Paris", text(home, R.id.placeName));
        // No unit is set, so the fetched temperature shows unconverted as 77°.
        assertEquals("77°", text(home, R.id.temperature));
        assertEquals("Rain", text(home, R.id.description));
    }

    @Test
    public void aPlaceWithoutAddressStillGetsItsWeather() throws Exception {
        homeScreen home = findPlace(null);
        // With no locality the name stays empty, but the weather chain still runs and fills in the
        // temperature.
        assertEquals("", text(home, R.id.placeName));
        assertEquals("77°", text(home, R.id.temperature));
    }

    @Test
    public void withoutANetworkHomeSaysSo() {
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the shadow lists is marked disconnected before launch, because the dialog
        // appears during setupActivity.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(connectivity).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    network.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        Robolectric.setupActivity(homeScreen.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.no_internet), shadowOf(dialog).getMessage());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void refusingTheLocationSaysWhyItIsNeeded() {
        homeScreen home = Robolectric.setupActivity(homeScreen.class);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Answers the screen's own last permission request with a denial, reusing its request code
        // so the screen matches the answer to its request.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.location_permission_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newWeatherReachesBothWidgets() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        Location location = storeLocation(7);
        // One widget is registered for each of the two provider classes, each with its own layout,
        // before home starts.
        int widget1 = widgets.createWidget(ClimateWidget.class, R.layout.climate_widget1);
        int widget2 = widgets.createWidget(ClimateWidget2.class, R.layout.climate_widget2);
        homeScreen home = Robolectric.setupActivity(homeScreen.class);

        // Renaming the stored record and passing it to the fragment is enough to trigger widget
        // updates. idle lets them run before the widget views are read.
        location.setLocationName("Agra");
        ((homeFragment) home.getSupportFragmentManager().findFragmentById(R.id.homeFragment)).setPresentWeatherDetails(location);
        idle();
        assertEquals("Agra", ((TextView) widgets.getViewFor(widget1).findViewById(R.id.placeName)).getText().toString());
        assertEquals("Agra", ((TextView) widgets.getViewFor(widget2).findViewById(R.id.placeName)).getText().toString());
        assertEquals("77°", ((TextView) widgets.getViewFor(widget2).findViewById(R.id.temp)).getText().toString());
    }
}
