/*
 * Renders a home-screen weather widget from the stored location record with id 0, showing the
 * place name, current temperature, weather description and a date/time string for the location's
 * time zone. For each instance, onUpdate first pushes a placeholder layout: a configure prompt
 * when no location or coordinates are stored, otherwise a loading message. For located instances
 * it then calls updateAppWidget, which replaces the placeholder with the filled-in views.
 * onReceive adds two app-specific triggers keyed on a "From" extra, and every rendering makes a
 * tap on the widget open the splash screen.
 */
package com.quarilin.climate.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.quarilin.climate.ClimateApp;
import com.quarilin.climate.R;
import com.quarilin.climate.helper.Utilities;
import com.quarilin.climate.model.Database.Location;
import com.quarilin.climate.views.splashScreen.splashScreen;

public class ClimateWidget extends AppWidgetProvider {

    /**
     * Builds a complete view set and replaces the instance's whole layout, so any view not set
     * here falls back to what the layout defines. The location must be non-null because its name
     * and time zone are read unconditionally. Temperature and description are filled only when a
     * present forecast exists.
     */
    static void updateAppWidget(final Context context, AppWidgetManager appWidgetManager, int appWidgetId, Location location) {

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.climate_widget1);

        if (location.getPresentForecast() != null) {
            // The formatted temperature gets a degree sign appended, so a value that formats as
            // "21" is shown as "21°".
            views.setTextViewText(R.id.temp, Utilities.convertDoubleToFormattedString(location.getPresentForecast().getTemp()) + "°");
            views.setTextViewText(R.id.desc, Utilities.getWeatherDesc(context, location.getPresentForecast().getWeatherId()));
        }
        views.setTextViewText(R.id.placeName, location.getLocationName());
        views.setTextViewText(R.id.dateTime, Utilities.getDateTimeForWidget1(location.getTimezoneId()));

        // The placeholder message is set to GONE rather than INVISIBLE, so it stops taking space
        // once real data is shown.
        views.setViewVisibility(R.id.emptyView, View.GONE);

        views.setViewVisibility(R.id.temp, View.VISIBLE);
        views.setViewVisibility(R.id.placeName, View.VISIBLE);
        views.setViewVisibility(R.id.dateTime, View.VISIBLE);
        views.setViewVisibility(R.id.desc, View.VISIBLE);

        Intent intent = new Intent(context, splashScreen.class);
        // With request code 0 and an identical intent, every instance and every call share one
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.widgetMainLayout, pendingIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * The location is queried once, before the loop, and every instance in appWidgetIds renders
     * from that same record.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them

        Location location = ClimateApp.realm.where(Location.class).equalTo("id", 0).findFirst();


        for (int appWidgetId : appWidgetIds) {

            Intent intent;
            PendingIntent pendingIntent;

            // Construct the RemoteViews object
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.climate_widget1);

            // All data fields are blanked and hidden, so only the message in emptyView is visible
            // on the placeholder.
            views.setTextViewText(R.id.temp, "");
            views.setTextViewText(R.id.placeName, "");
            views.setTextViewText(R.id.dateTime, "");
            views.setTextViewText(R.id.desc, "");

            views.setViewVisibility(R.id.temp, View.INVISIBLE);
            views.setViewVisibility(R.id.placeName, View.INVISIBLE);
            views.setViewVisibility(R.id.dateTime, View.INVISIBLE);
            views.setViewVisibility(R.id.desc, View.INVISIBLE);

            // A missing record or either missing coordinate counts as unconfigured. The continue
            // skips the data render, so that instance keeps the configure prompt.
            if (location == null || location.getLongitude() == null || location.getLatitude() == null) {

                views.setTextViewText(R.id.emptyView, context.getString(R.string.configure_title));
                views.setViewVisibility(R.id.emptyView, View.VISIBLE);

                intent = new Intent(context, splashScreen.class);
                pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                views.setOnClickPendingIntent(R.id.widgetMainLayout, pendingIntent);

                appWidgetManager.updateAppWidget(appWidgetId, views);
                continue;
            }
            // The loading state is pushed first and is overwritten almost at once by the full
            // update from updateAppWidget for the same id.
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
        // A "From" extra equal to "Settings" re-runs onUpdate for the ids in EXTRA_APPWIDGET_IDS;
        // "HomeFragment" redraws every instance from the stored location. An intent with any other
        // "From" value is ignored. Intents without "From" go to
        // AppWidgetProvider, which dispatches the standard widget callbacks.
        if (intent != null && "Settings".equals(intent.getStringExtra("From"))) {
            if (intent.getStringExtra("From").equals("Settings")) {
                // Only the instances listed by the sender are refreshed, not every instance the
                // manager knows of.
                int[] ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                onUpdate(context, mgr, ids);
            }
        } else if (intent != null && intent.hasExtra("From")) {
            if (intent.getStringExtra("From").equals("HomeFragment")) {
                AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                ComponentName cn = new ComponentName(context, ClimateWidget.class);
                int[] ids = mgr.getAppWidgetIds(cn);

                // The stored location is re-read. When it is missing, the method returns and all
                // widgets keep their current content.
                Location location = ClimateApp.realm.where(Location.class).equalTo("id", 0).findFirst();
                if (location == null) {
                    return;
                }

                for (int appWidgetId : ids) {

                    String name = location.getLocationName();
                    // Formatted inside the loop, so each instance gets the time current at the
                    // moment it is drawn.
                    String dateTime = Utilities.getDateTimeForWidget1(location.getTimezoneId());
                    // Description and temperature come straight from the stored forecast rather
                    // than through getWeatherDesc, and no degree sign is added here.
                    String desc = location.getPresentForecast().getDescription();
                    String temp = Utilities.convertDoubleToFormattedString(location.getPresentForecast().getTemp());

                    // Construct the RemoteViews object
                    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.climate_widget1);

                    views.setViewVisibility(R.id.emptyView, View.GONE);
                    views.setViewVisibility(R.id.temp, View.VISIBLE);
                    views.setViewVisibility(R.id.placeName, View.VISIBLE);
                    views.setViewVisibility(R.id.dateTime, View.VISIBLE);
                    views.setViewVisibility(R.id.desc, View.VISIBLE);

                    views.setTextViewText(R.id.temp, temp);
                    views.setTextViewText(R.id.placeName, name);
                    views.setTextViewText(R.id.dateTime, dateTime);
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

    /**
     * Nothing is done when the first instance of this widget is added.
     */
    @Override
    public void onEnabled(Context context) {
    }

    /**
     * Nothing is done when the last instance is removed.
     */
    @Override
    public void onDisabled(Context context) {
    }
}
