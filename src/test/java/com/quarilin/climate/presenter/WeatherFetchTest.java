/*
 * Drives homeFragmentPresenter's save-and-fetch chain against the test server, then checks what
 * lands in the Realm record and which view callbacks fire. The view is a dynamic proxy that only
 * records method names in calls, so each test waits on a count of callbacks before reading the
 * Location with id 0. The server setup chooses which path breaks. On success the record gets the
 * present, three-hourly and sixteen daily forecasts. A step that fails outright gives its own
 * failure callback, while a 500 on the time-zone step stops the chain with no failure call.
 */
package com.quarilin.climate.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.quarilin.climate.ClimateApp;
import com.quarilin.climate.helper.AppTest;
import com.quarilin.climate.helper.UpdateWeatherPeriodicallyWorker;
import com.quarilin.climate.model.Database.Location;
import com.quarilin.climate.views.fragments.homeFragment.homeFragmentView;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class WeatherFetchTest extends AppTest {

    /**
     * Filled by the proxy handler and read by the assertions. The loop that reuses one instance
     * for several cases clears it first.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Every view method, whatever its name, is appended to calls and answers null. add on a list
     * returns true, so both branches of the conditional give null, which suits void callbacks.
     */
    private final homeFragmentView view = (homeFragmentView) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{homeFragmentView.class}, (proxy, method, args) -> calls.add(method.getName()) ? null : null);

    /**
     * Waits only for a count of callbacks, not for particular ones. Callers therefore pass how
     * many they expect before the stored record is read.
     */
    private Location saveAndWait(int callbacks) {
        new homeFragmentPresenter(app, view).saveLocationDetails("28.6139", "77.2", "Delhi");
        await(() -> calls.size() >= callbacks);
        return ClimateApp.realm.where(Location.class).equalTo("id", 0).findFirst();
    }

    @Test
    public void savingAPlaceStoresItAndItsThreeForecasts() throws Exception {
        // A device whose own locale writes decimals with a comma.
        Locale.setDefault(Locale.GERMANY);
        startServer("", 0);
        Location location = saveAndWait(3);

        assertEquals("Delhi", location.getLocationName());
        assertEquals("28.6139", location.getLatitude());
        assertEquals("Asia/Kolkata", location.getTimezoneId());
        assertEquals(77.9, location.getPresentForecast().getTemp(), 0);
        assertEquals(500, location.getPresentForecast().getWeatherId());
        assertEquals(6.5, location.getPresentForecast().getUvIndex(), 0);
        assertEquals(16, location.getWeekDayForecasts().size());
        assertEquals(100, location.getWeekDayForecasts().get(15).getMaxTemp(), 0);
        assertEquals(1, location.getThreeHourForecasts().size());
        assertEquals(70, location.getThreeHourForecasts().get(0).getTemp(), 0);
        assertTrue(calls.containsAll(Arrays.asList("setPresentWeatherDetails", "on3HourlyWeatherSuccess", "onWeekDayWeatherSuccess")));
        // The time-zone request names the rounded place, and the daily one the app's language.
        String requests = "";
        // A successful run makes five requests, one for each path in the failure test below, so
        // five are taken from the server's queue before the joined paths are searched.
        for (int i = 0; i < 5; i++) {
            requests += server.takeRequest().getPath() + " ";
        }
        // The latitude goes out as 28.61 with a dot despite the comma locale, while the stored
        // latitude keeps its full text.
        assertTrue(requests.contains("location=28.61,77.2&"));
        assertTrue(requests.contains("cnt=16&lang=en&"));
    }

    @Test
    public void theWorkerRefreshesTheStoredPlace() throws Exception {
        startServer("", 0);
        // Clearing the present and three-hourly forecasts lets the wait tell a refilled record
        // apart from the one storeLocation wrote.
        storeLocation(0).setPresentForecast(null);
        ClimateApp.realm.where(Location.class).findFirst().setThreeHourForecasts(null);

        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(UpdateWeatherPeriodicallyWorker.class));
        Location location = ClimateApp.realm.where(Location.class).equalTo("id", 0).findFirst();
        await(() -> location.getPresentForecast() != null && location.getWeekDayForecasts().size() == 16
                && location.getThreeHourForecasts() != null);
        // 86 comes from the server's answer, which shows the worker replaced the present forecast
        // with fetched data.
        assertEquals(86, location.getPresentForecast().getTempMax(), 0);
    }

    @Test
    public void aFailingStepEndsTheChainWithItsOwnFailure() throws Exception {
        // Each path pairs with the failure callback expected when that step breaks.
        String[][] cases = {
                {"/data/2.5/weather", "onPresentWeatherFailure"},
                {"/maps/api/timezone/json", "onFetchCurrentLocationTimeZoneFailure"},
                {"/data/2.5/uvi/forecast", "onUVForecastFailure"},
                {"/data/2.5/forecast", "on3HourlyWeatherFailure"},
                {"/data/2.5/forecast/daily", "onWeekDayWeatherFailure"}};
        for (String[] failing : cases) {
            calls.clear();
            startServer(failing[0], 0);
            saveAndWait(3);
            assertTrue(failing[0], calls.contains(failing[1]));
            // Shutting the server down after each case lets the next startServer begin with an
            // empty request queue.
            server.shutdown();
        }
    }

    @Test
    public void aNonSuccessAnswerEndsTheChainSilently() throws Exception {
        // A 500 answer on the time-zone step, after which only two callbacks are expected.
        startServer("/maps/api/timezone/json", 500);
        Location location = saveAndWait(2);
        // The pause and idle give any late callback time to arrive, so a count of two shows the
        // chain stopped rather than ran slowly.
        Thread.sleep(200);
        idle();

        assertNull(location.getPresentForecast());
        assertEquals(2, calls.size());
        // No path starts with the UV prefix, so the chain ended before asking for the UV forecast.
        for (int i = 0; i < server.getRequestCount(); i++) {
            assertFalse(server.takeRequest().getPath().startsWith("/data/2.5/uvi"));
        }
    }
}
