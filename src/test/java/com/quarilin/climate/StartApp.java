/*
 * Runs one full launch inside a single test. It prepares the host, starts the splash, confirms the
 * language popup if one appears, and builds home from the intent the splash started. It then feeds
 * a location fix and runs the queued address work. Finally it polls until home shows data, then
 * prints the texts and renders the window.
 */
package com.quarilin.climate;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.impl.WorkManagerInitializer;

import com.quarilin.climate.helper.AppTest;
import com.quarilin.climate.views.homeScreen.homeScreen;
import com.quarilin.climate.views.splashScreen.splashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app on Robolectric's host (scripts/start.sh runs it against the stand-in server).
 * It does the host's part only: WorkManager's initializer, the launch, the location permission,
 * the device's location and its geocoder's place name (-Dlatitude, -Dlongitude, -Dlocality), and
 * the queued address work. It then prints the home screen's texts and saves target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.PlaceGeocoder.class, AppTest.WorkKeepingJobScheduler.class, AppTest.PartiallyUpdatingAppWidgetManager.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Registers WorkManager's initializer provider under the app's authority, so WorkManager
        // exists before any activity enqueues work.
        Robolectric.setupContentProvider(WorkManagerInitializer.class, "com.quarilin.climate.workmanager-init");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Without -Dlocality this stays null, and the geocoder shadow then returns no address.
        AppTest.PlaceGeocoder.locality = System.getProperty("locality");

        splashScreen splash = Robolectric.setupActivity(splashScreen.class);
        // Null when a language was already stored, because the splash then goes straight to home.
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        if (languages != null) {
            System.out.println("First run: the language popup is shown; confirming it.");
            languages.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppTest.idle();
        }
        // Both paths end in proceed, which started home; that intent is reused here, and setup
        // creates, starts and resumes the activity.
        homeScreen home = Robolectric.buildActivity(homeScreen.class, shadowOf(splash).getNextStartedActivity()).setup().get();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The defaults apply when -Dlatitude or -Dlongitude is absent; a non-numeric value throws
        // NumberFormatException.
        fix.setLatitude(Double.parseDouble(System.getProperty("latitude", "48.8566")));
        fix.setLongitude(Double.parseDouble(System.getProperty("longitude", "2.3522")));
        shadowOf(locationManager).simulateLocation(fix);
        AppTest.idle();
        AppTest.runAddressWork();
        // Home counts as loaded once the sunset text is non-empty and the week-day container has a
        // child; await fails after ten seconds otherwise.
        AppTest.await(() -> !((TextView) home.findViewById(R.id.sunset)).getText().toString().isEmpty()
                && ((ViewGroup) home.findViewById(R.id.weekDays)).getChildCount() > 0);

        View screen = home.getWindow().getDecorView();
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a missing target directory makes the
        // stream throw.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    private static void printTexts(View view) {
        // Depth-first walk. A hidden TextView is skipped, but a hidden ViewGroup is not checked,
        // so its children are still visited.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
