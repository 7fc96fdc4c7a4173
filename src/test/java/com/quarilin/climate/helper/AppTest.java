/*
 * Base class giving each Robolectric test the same starting point. Before each test it clears
 * preferences, points the server address at a closed local port, rebuilds WorkManager with inline
 * executors, and resets the static shadow state. After each test it drains the main looper and
 * tears down Glide, WorkManager and any started server. Helpers start a path-routed MockWebServer,
 * store one populated place in Realm, find the daily alarm, wait for results from other threads,
 * and replay queued address work.
 */
package com.quarilin.climate.helper;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.appwidget.AppWidgetManager;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.bumptech.glide.Glide;
import com.quarilin.climate.ClimateApp;
import com.quarilin.climate.model.Database.Location;
import com.quarilin.climate.model.Database.PresentForecast;
import com.quarilin.climate.model.Database.ThreeHourForecast;
import com.quarilin.climate.model.Database.WeekDayForecast;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowJobScheduler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import io.realm.RealmList;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * What the tests share: a fresh app state, WorkManager on direct executors, a stand-in weather
 * server, a stored place, and the device's part that Robolectric leaves out (the geocoder's
 * answer, the JobIntentService work that its JobScheduler drops, and a partial widget update).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.PlaceGeocoder.class, AppTest.WorkKeepingJobScheduler.class, AppTest.PartiallyUpdatingAppWidgetManager.class})
public abstract class AppTest {

    // The cast throws ClassCastException if the manifest declares a different application class.
    protected final ClimateApp app = (ClimateApp) RuntimeEnvironment.getApplication();
    protected MockWebServer server;

    @Before
    public void setUpApp() {
        // Each test starts with no stored preferences, so values such as dailyNotificationTime set
        // in one test do not reach the next.
        PreferencesManager.getInstance(app).clearSharedPreferences();
        // Nothing leaves this machine: a closed local port until a test starts its server.
        System.setProperty("climate.server", "http://127.0.0.1:9");
        // This rebuild is needed before every test because tearDownApp clears the delegate.
        installWorkManager();
        // These shadow fields are static, so they are reset here by hand rather than through a new
        // instance.
        PlaceGeocoder.locality = null;
        WorkKeepingJobScheduler.work.clear();
    }

    @After
    public void tearDownApp() throws IOException {
        // Runs what is still queued on the main looper while Glide and WorkManager still exist.
        idle();
        Glide.tearDown();
        // Clearing the delegate stops a later lookup from returning this test's WorkManager.
        WorkManagerImpl.setDelegate(null);
        if (server != null) {
            server.shutdown();
        }
    }

    public static void installWorkManager() {
        // Runnable::run executes each task on the calling thread, so enqueued work runs within the
        // test's own call instead of on a pool.
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
    }

    /** Answers like the weather, time-zone and tile services (a tile holds its path), or as failing asks. */
    protected void startServer(final String failingPath, final int failingCode) throws IOException {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Routing uses the encoded path alone, so query parameters such as coordinates
                // never change the answer.
                String path = request.getRequestUrl().encodedPath();
                if (path.equals(failingPath)) {
                    // failingCode 0 drops the connection before any response; any other code is
                    // sent as the HTTP status. A null failingPath makes no path fail, since
                    // equals(null) is false.
                    return failingCode == 0 ? new MockResponse().setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_AT_START)
                            : new MockResponse().setResponseCode(failingCode);
                }
                return new MockResponse().setBody(answer(path));
            }
        });
        server.start();
        // Replaces the closed-port address set in setUpApp, so requests from here on reach this
        // server.
        System.setProperty("climate.server", server.url("/").toString());
    }

    static String answer(String path) {
        if (path.startsWith("/map/")) {
            return path;
        }
        // One rain condition, shared by the current answer, the three-hour entry and every daily
        // entry.
        String weather = "[{\"id\":500,\"main\":\"Rain\",\"description\":\"light rain\",\"icon\":\"10d\"}]";
        switch (path) {
            case "/data/2.5/weather":
                return "{\"weather\":" + weather + ",\"main\":{\"temp\":77.9,\"feels_like\":75,\"temp_min\":68,\"temp_max\":86,"
                        + "\"pressure\":1012,\"humidity\":65},\"visibility\":9500,\"wind\":{\"speed\":5.5},"
                        + "\"sys\":{\"sunrise\":1700000000,\"sunset\":1700040000}}";
            case "/maps/api/timezone/json":
                return "{\"status\":\"OK\",\"timeZoneId\":\"Asia/Kolkata\"}";
            case "/data/2.5/uvi/forecast":
                return "[{\"value\":6.5}]";
            case "/data/2.5/forecast":
                return "{\"list\":[{\"dt\":1700010000,\"dt_txt\":\"2023-11-15 01:00:00\",\"weather\":" + weather
                        + ",\"main\":{\"temp\":70,\"humidity\":60,\"pressure\":1010},\"wind\":{\"speed\":3,\"deg\":90}}]}";
            // Any other path gets a 16-entry daily list. Entry i is i*86400 seconds after the
            // first and has max 85 + i, so entry 0 has max 85 and entry 15 has max 100.
            default:
                StringBuilder days = new StringBuilder("{\"list\":[");
                for (int i = 0; i < 16; i++) {
                    days.append(i == 0 ? "" : ",").append("{\"dt\":").append(1700000000 + i * 86400)
                            .append(",\"temp\":{\"day\":80,\"min\":60,\"max\":").append(85 + i).append("},\"weather\":").append(weather).append("}");
                }
                return days.append("]}").toString();
        }
    }

    /** Stores place 0 with present weather and days forecasts, as the presenter would. */
    protected static Location storeLocation(int days) {
        // Key 0. createObject needs an open write transaction on ClimateApp.realm from the caller,
        // and a second call in the same realm fails on the duplicate primary key.
        Location location = ClimateApp.realm.createObject(Location.class, 0);
        location.setLatitude("28.61");
        location.setLongitude("77.2");
        location.setLocationName("Delhi");
        location.setTimezoneId("Asia/Kolkata");
        // Built unmanaged and then copied in; copyToRealm returns the managed copy, and that copy
        // is what gets linked.
        PresentForecast present = new PresentForecast();
        present.setTemp(77.9);
        present.setTempMax(86);
        present.setTempMin(68);
        present.setWeatherId(800);
        present.setIcon("01d");
        present.setDescription("clear sky");
        present.setHumidity(65);
        present.setVisibility(9500);
        present.setUvIndex(6.5);
        present.setSunrise(1700000000);
        present.setSunset(1700040000);
        location.setPresentForecast(ClimateApp.realm.copyToRealm(present));
        // With days 0 the loop does not run and the list stays empty, as in the daily notification
        // tests.
        RealmList<WeekDayForecast> weekDays = new RealmList<>();
        for (int i = 0; i < days; i++) {
            WeekDayForecast day = ClimateApp.realm.createObject(WeekDayForecast.class, i);
            day.setDt(1700000000 + i * 86400);
            // Day i gets day temp 60 + 9i, max 80 + i and min 50 + i, and alternates clear (even
            // i) and rain (odd i); with days 3 the day temps are 60, 69 and 78.
            day.setDayTemp(60 + 9 * i);
            day.setMaxTemp(80 + i);
            day.setMinTemp(50 + i);
            day.setWeatherId(i % 2 == 0 ? 800 : 500);
            day.setDescription(i % 2 == 0 ? "clear sky" : "light rain");
            weekDays.add(day);
        }
        location.setWeekDayForecasts(weekDays);
        RealmList<ThreeHourForecast> hours = new RealmList<>();
        // One three-hour entry is always stored, whatever days is.
        ThreeHourForecast hour = ClimateApp.realm.createObject(ThreeHourForecast.class, 0);
        hour.setDt(1700010000);
        hour.setTemp(70);
        hours.add(hour);
        location.setThreeHourForecasts(hours);
        return location;
    }

    /** The alarm booked for DailyNotificationReceiver, or null. */
    protected ShadowAlarmManager.ScheduledAlarm dailyAlarm() {
        // Checks every scheduled alarm against the component class of the intent saved in its
        // PendingIntent; the first match is returned.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(DailyNotificationReceiver.class.getName())) {
                return alarm;
            }
        }
        return null;
    }

    public static void idle() {
        // Runs the main looper's due tasks, including tasks they post; it does not wait for other
        // threads, which is what await adds.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work that other threads finish. */
    public static void await(BooleanSupplier condition) {
        // Ten-second wall-clock budget. The condition is checked before any idling, so a condition
        // that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            idle();
            try {
                // Short sleeps give background threads time to post results between idles.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the FetchAddressIntentService work that the app enqueued, as the device would. */
    public static void runAddressWork() {
        // Loops over a copy because entries are removed during the loop; work enqueued while a job
        // runs is not in the copy and stays for the next call.
        for (Intent intent : new ArrayList<>(WorkKeepingJobScheduler.work)) {
            WorkKeepingJobScheduler.work.remove(intent);
            // Each intent gets a freshly set-up service, with onHandleWork called directly on this
            // thread.
            Robolectric.setupService(FetchAddressIntentService.class).onHandleWork(intent);
        }
        idle();
    }

    /** The device's geocoder: the locality given, or no address while it is null. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        public static String locality;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // A null locality gives an empty list, the same answer as a geocoder that found
            // nothing.
            if (locality == null) {
                return Collections.emptyList();
            }
            // The address carries only the locality, tagged with the current default locale.
            Address address = new Address(Locale.getDefault());
            address.setLocality(locality);
            return Collections.singletonList(address);
        }
    }

    /** Robolectric's JobScheduler, keeping the work items that its own enqueue drops. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkKeepingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        public static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            // The intent is recorded before delegating, so the return value and the scheduling
            // still come from the superclass.
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }

    /** Robolectric's AppWidgetManager, with the partial update, merged into each widget's views, that it lacks. */
    @Implements(AppWidgetManager.class)
    public static class PartiallyUpdatingAppWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
            for (int appWidgetId : appWidgetIds) {
                // reapply updates each widget's current view in place, so views the given actions
                // do not touch keep their earlier state.
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
            }
        }
    }
}
