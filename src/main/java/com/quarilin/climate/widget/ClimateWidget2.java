/*
 * Drives a second weather widget layout that adds an hh:mm clock and an extra view1 element to the
 * place, date, temperature and description fields. onUpdate and updateAppWidget follow a
 * placeholder-then-data sequence, rendering from the stored location record with id 0. The
 * "HomeFragment" broadcast redraws all instances from values held by PreferencesManager instead of
 * the database. onEnabled registers a static ACTION_TIME_TICK receiver on the application context,
 * which rewrites only the clock text of every instance each minute through a partial update.
 * onDisabled unregisters that receiver.
 */
package com.quarilin.climate.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RemoteViews;

import com.quarilin.climate.ClimateApp;
import com.quarilin.climate.R;
import com.quarilin.climate.helper.Constants;
import com.quarilin.climate.helper.PreferencesManager;
import com.quarilin.climate.helper.Utilities;
import com.quarilin.climate.model.Database.Location;
import com.quarilin.climate.views.splashScreen.splashScreen;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClimateWidget2 extends AppWidgetProvider {

    /**
     * Holds the time-tick receiver from onEnabled until onDisabled. It is null until onEnabled has
     * run in this process and is replaced on each onEnabled call.
     */
    private static BroadcastReceiver receiver;

    /**
     * An appWidgetId of -1 selects the per-minute clock refresh. In that mode only the time text
     * is set, and it is merged into every instance of this provider as a partial update. The
     * location is not read there, so null is accepted.
     */
    static void updateAppWidget(Context context, final AppWidgetManager appWidgetManager, int appWidgetId, Location location) {

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.climate_widget2);

        // Any real widget id takes the full-render path, which replaces the instance's entire
        // layout.
        if (appWidgetId != Constants.APPWIDGET_ID_FOR_ACTION_TICK) {

            views.setViewVisibility(R.id.emptyView, View.GONE);

            views.setViewVisibility(R.id.temp, View.VISIBLE);
            views.setViewVisibility(R.id.placeName, View.VISIBLE);
            views.setViewVisibility(R.id.date, View.VISIBLE);
            views.setViewVisibility(R.id.time, View.VISIBLE);
            views.setViewVisibility(R.id.desc, View.VISIBLE);
            // view1 never receives text. Only its visibility is switched together with the data
            // fields.
            views.setViewVisibility(R.id.view1, View.VISIBLE);

            if (location.getPresentForecast() != null) {
                views.setTextViewText(R.id.temp, Utilities.convertDoubleToFormattedString(location.getPresentForecast().getTemp()) + "°");
                views.setTextViewText(R.id.desc, Utilities.getWeatherDesc(context, location.getPresentForecast().getWeatherId()));
            }
            views.setTextViewText(R.id.placeName, location.getLocationName());
            // The date text is prefixed with "- ".
            views.setTextViewText(R.id.date, "- " + Utilities.getDateTimeForWidget1(location.getTimezoneId()));

            // "hh" is a 12-hour clock with no AM/PM marker, so 14:05 shows as "02:05". The time
            // comes from the device's default time zone, not the location's time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm");
            Date date = new Date();
            String time = simpleDateFormat.format(date);
            views.setTextViewText(R.id.time, time);

            Intent intent = new Intent(context, splashScreen.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            views.setOnClickPendingIntent(R.id.widgetMainLayout, pendingIntent);

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);

        } else {//Minute Update of Clock
            // Tick path: only the time text is put into the RemoteViews.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm");
            Date date = new Date();
            String time = simpleDateFormat.format(date);
            views.setTextViewText(R.id.time, time);
            ComponentName widget = new ComponentName(context.getPackageName(), ClimateWidget2.class.getName());
            // A partial update merges just this one text change into each instance. A full
            // updateAppWidget here would discard the place, temperature and other fields. It
            // applies to all ids of this provider, whatever appWidgetId was passed.
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(widget), views);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them

        Location location = ClimateApp.realm.where(Location.class).equalTo("id", 0).findFirst();

        for (int appWidgetId : appWidgetIds) {

            Intent intent;
            PendingIntent pendingIntent;

            // Construct the RemoteViews object
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.climate_widget2);

            // The time view is neither cleared nor hidden here, so the placeholder still shows the
            // layout's time text. Desc and view1 are hidden without changing their text.
            views.setTextViewText(R.id.temp, "");
            views.setTextViewText(R.id.placeName, "");
            views.setTextViewText(R.id.date, "");

            views.setViewVisibility(R.id.temp, View.INVISIBLE);
            views.setViewVisibility(R.id.placeName, View.INVISIBLE);
            views.setViewVisibility(R.id.date, View.INVISIBLE);
            views.setViewVisibility(R.id.desc, View.INVISIBLE);
            views.setViewVisibility(R.id.view1, View.INVISIBLE);

            // An unconfigured location gets the configure prompt, and continue skips the data
            // render for that instance.
            if (location == null || location.getLatitude() == null || location.getLongitude() == null) {

                views.setTextViewText(R.id.emptyView, context.getString(R.string.configure_title));
                views.setViewVisibility(R.id.emptyView, View.VISIBLE);

                intent = new Intent(context, splashScreen.class);
                pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                views.setOnClickPendingIntent(R.id.widgetMainLayout, pendingIntent);

                appWidgetManager.updateAppWidget(appWidgetId, views);
                continue;
            }
            // The loading message is shown first and is replaced by the full render from
            // updateAppWidget for the same id.
            views.setTextViewText(R.id.emptyView, context.getString(R.string.loading));
            views.setViewVisibility(R.id.emptyView, View.VISIBLE);

            intent = new Intent(context, splashScreen.class);
            pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            views.setOnClickPendingIntent(R.id.widgetMainLayout, pendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, views);

            updateAppWidget(context, appWidgetManager, appWidgetId, location);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A "From" extra equal to "Settings" refreshes the ids in EXTRA_APPWIDGET_IDS, and
        // "HomeFragment" redraws every instance from the values home stored. Intents
        // without "From" fall through to the standard AppWidgetProvider dispatch.
        if (intent != null && "Settings".equals(intent.getStringExtra("From"))) {
            if (intent.getStringExtra("From").equals("Settings")) {
                int[] ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                onUpdate(context, mgr, ids);
            }
        } else if (intent != null && intent.hasExtra("From")) {
            if (intent.getStringExtra("From").equals("HomeFragment")) {
                AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                ComponentName cn = new ComponentName(context, ClimateWidget2.class);
                int[] ids = mgr.getAppWidgetIds(cn);

                for (int appWidgetId : ids) {
                    // Values are read from PreferencesManager on each iteration, but every
                    // instance receives the same strings. Temperature is shown as stored, with no
                    // degree sign added.
                    String name = PreferencesManager.getValue(Constants.LOCATION_1_NAME);
                    String dateTime = Utilities.getDateTimeForWidget1(PreferencesManager.getValue(Constants.LOCATION_1_TIMEZONE));
                    String desc = PreferencesManager.getValue(Constants.LOCATION_1_WEATHER_DESC);
                    String temp = PreferencesManager.getValue(Constants.LOCATION_1_TEMP);

                    // Construct the RemoteViews object
                    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.climate_widget2);

                    views.setViewVisibility(R.id.emptyView, View.GONE);
                    views.setViewVisibility(R.id.time, View.VISIBLE);
                    views.setViewVisibility(R.id.temp, View.VISIBLE);
                    views.setViewVisibility(R.id.placeName, View.VISIBLE);
                    views.setViewVisibility(R.id.date, View.VISIBLE);
                    views.setViewVisibility(R.id.time, View.VISIBLE);
                    views.setViewVisibility(R.id.desc, View.VISIBLE);
                    views.setViewVisibility(R.id.view1, View.VISIBLE);

                    views.setTextViewText(R.id.temp, temp);
                    views.setTextViewText(R.id.placeName, name);
                    views.setTextViewText(R.id.date, "- " + dateTime);

                    // The current time is written immediately, so a redrawn widget does not show a
                    // stale clock until the next minute tick.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm");
                    Date date = new Date();
                    String time = simpleDateFormat.format(date);
                    views.setTextViewText(R.id.time, time);

                    views.setTextViewText(R.id.desc, desc);

                    Intent intent1 = new Intent(context, splashScreen.class);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1, 0);
                    views.setOnClickPendingIntent(R.id.widgetMainLayout, pendingIntent);
                    mgr.updateAppWidget(appWidgetId, views);
                }
            }
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // The anonymous receiver captures the onEnabled context and passes it to updateAppWidget,
        // while context1 is used only to get the manager.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context1, Intent intent) {
                // Only ACTION_TIME_TICK broadcasts trigger a refresh, and a null action is
                // ignored.
                if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context1);
                    // The tick sentinel id selects the clock-only path in updateAppWidget.
                    updateAppWidget(context, appWidgetManager, Constants.APPWIDGET_ID_FOR_ACTION_TICK, null);
                }
            }
        };

        // ACTION_TIME_TICK is delivered only to receivers registered at runtime. Registering on
        // the application context keeps the receiver alive beyond this short-lived provider
        // callback.
        if (context.getApplicationContext() != null)
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onDisabled(Context context) {
        // The base implementation runs before the receiver is unregistered.
        super.onDisabled(context);
        // The receiver is kept across provider instances, as each broadcast gets a new one; a call
        // without a stored receiver skips unregisterReceiver.
        if (receiver != null && context.getApplicationContext() != null) {
            // The receiver must be unregistered from the same application context it was
            // registered on.
            context.getApplicationContext().unregisterReceiver(receiver);
        }
    }
}
