/*
 * Drives the two home-screen widget providers through Robolectric's widget manager and checks what
 * their views show. With nothing stored, each widget shows the configure prompt. With a stored
 * place, each shows its temperature, sky, name and date, and the second also shows a clock time.
 * Further tests send an update broadcast marked as coming from settings, which must redraw the
 * listed ids from current Realm data, and a minute tick, which must refresh only the time. State
 * is set up through storeLocation and PreferencesManager before a widget is created, because
 * creating it draws it at once.
 */
package com.quarilin.climate.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quarilin.climate.ClimateApp;
import com.quarilin.climate.R;
import com.quarilin.climate.helper.AppTest;
import com.quarilin.climate.helper.PreferencesManager;
import com.quarilin.climate.helper.Utilities;
import com.quarilin.climate.model.Database.Location;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class WidgetTest extends AppTest {

    /**
     * createWidget on this shadow runs the provider's update and keeps the views it sets, and
     * view() reads them back.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private TextView view(int widget, int id) {
        return widgets.getViewFor(widget).findViewById(id);
    }

    private String text(int widget, int id) {
        return view(widget, id).getText().toString();
    }

    @Test
    public void withNoStoredPlaceEachWidgetAsksToOpenTheApp() {
        int widget1 = widgets.createWidget(ClimateWidget.class, R.layout.climate_widget1);
        int widget2 = widgets.createWidget(ClimateWidget2.class, R.layout.climate_widget2);
        assertEquals(app.getString(R.string.configure_title), text(widget1, R.id.emptyView));
        assertEquals(app.getString(R.string.configure_title), text(widget2, R.id.emptyView));
        assertEquals(View.INVISIBLE, view(widget2, R.id.temp).getVisibility());
    }

    @Test
    public void theFirstWidgetShowsTheStoredWeather() {
        PreferencesManager.setString("TemperatureUnits", "Celsius - °C");
        storeLocation(0);
        int widget = widgets.createWidget(ClimateWidget.class, R.layout.climate_widget1);
        // With Celsius set, the place shows as 25°. The next test stores no unit and expects 77°,
        // which is 25 × 9/5 + 32, so with no unit stored the temperature is shown in Fahrenheit.
        assertEquals("25°", text(widget, R.id.temp));
        assertEquals("Clear", text(widget, R.id.desc));
        assertEquals("Delhi", text(widget, R.id.placeName));
        // The expected text comes from the same helper at assert time, so it matches unless the
        // clock moves to a new value between drawing and checking.
        assertEquals(Utilities.getDateTimeForWidget1("Asia/Kolkata"), text(widget, R.id.dateTime));
        assertEquals(View.GONE, view(widget, R.id.emptyView).getVisibility());
    }

    @Test
    public void theSecondWidgetAlsoShowsTheTime() {
        storeLocation(0);
        int widget = widgets.createWidget(ClimateWidget2.class, R.layout.climate_widget2);
        assertEquals("77°", text(widget, R.id.temp));
        assertEquals("Clear", text(widget, R.id.desc));
        assertEquals("Delhi", text(widget, R.id.placeName));
        assertEquals("- " + Utilities.getDateTimeForWidget1("Asia/Kolkata"), text(widget, R.id.date));
        // Only the shape of the time is checked, because its value depends on the clock.
        assertTrue(text(widget, R.id.time).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void aSettingsBroadcastRedrawsTheGivenIds() {
        storeLocation(0);
        Class<?>[] providers = {ClimateWidget.class, ClimateWidget2.class};
        int[] layouts = {R.layout.climate_widget1, R.layout.climate_widget2};
        for (int i = 0; i < providers.length; i++) {
            // The name is reset to Delhi on each pass, so that the second provider also draws the
            // old name before the rename.
            ClimateApp.realm.where(Location.class).findFirst().setLocationName("Delhi");
            // asSubclass is needed because the array holds Class<?>, while createWidget takes a
            // class of AppWidgetProvider.
            int widget = widgets.createWidget(providers[i].asSubclass(android.appwidget.AppWidgetProvider.class), layouts[i]);
            ClimateApp.realm.where(Location.class).findFirst().setLocationName("Agra");
            Intent intent = new Intent(app, providers[i]).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widget});
            // Agra can only appear if this broadcast makes the provider read Realm again for the
            // given id.
            app.sendBroadcast(intent.putExtra("From", "Settings"));
            idle();
            assertEquals("Agra", text(widget, R.id.placeName));
        }
    }

    @Test
    public void theMinuteTickSetsOnlyTheTime() {
        // A full update replaces all that the widget shows, as on a device.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        storeLocation(0);
        int widget = widgets.createWidget(ClimateWidget2.class, R.layout.climate_widget2);
        new ClimateWidget2().onEnabled(app);
        ClimateApp.realm.where(Location.class).findFirst().setLocationName("Agra");
        // The time is blanked and the place renamed after drawing. A filled time that still sits
        // beside Delhi then shows that the tick set only the time, because a full update, which
        // recreates the views, would have shown Agra.
        view(widget, R.id.time).setText("");

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertTrue(text(widget, R.id.time).matches("\\d\\d:\\d\\d"));
        assertEquals("Delhi", text(widget, R.id.placeName));
    }
}
