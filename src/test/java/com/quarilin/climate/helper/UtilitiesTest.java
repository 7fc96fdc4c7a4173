/*
 * Pins the formatting rules of Utilities against fixed inputs: unit conversion for visibility and
 * temperature, the band edges for visibility and UV, humidity text, time-zone and day-name
 * formatting, and the mapping from weather ids to icons, art and words. Units are read from
 * PreferencesManager, so several tests change a preference part way through, and the assertions
 * after it depend on that order. The day-name assertions also depend on the JVM default time zone,
 * which one test swaps and then restores.
 */
package com.quarilin.climate.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarilin.climate.R;

import org.junit.Test;

import java.util.TimeZone;

public class UtilitiesTest extends AppTest {

    @Test
    public void visibilityPerUnitAndBand() {
        // With no unit stored, visibility shows in miles. 9500 m is about 5.9 mi and shows as "5
        // mi", so the fraction is dropped rather than rounded.
        assertEquals("5 mi", Utilities.getVisibility(9500, app));
        assertEquals("Miles", PreferencesManager.getValue("visibilityUnits"));
        PreferencesManager.setString("visibilityUnits", "Meters");
        // After switching to meters, 9500 shows in whole kilometers, so 9.5 becomes "9 km". A
        // distance under a kilometer, such as 800, stays in meters.
        assertEquals("9 km", Utilities.getVisibility(9500, app));
        assertEquals("800 m", Utilities.getVisibility(800, app));
        // The bands are pinned at both edges: up to 200 is Poor, 201 through 999 is Moderate, and
        // 1000 or more is Good.
        assertEquals("Poor", Utilities.getVisibilityIndex(200, app));
        assertEquals("Moderate", Utilities.getVisibilityIndex(201, app));
        assertEquals("Moderate", Utilities.getVisibilityIndex(999, app));
        assertEquals("Good", Utilities.getVisibilityIndex(1000, app));
    }

    @Test
    public void uvBandsByIndexAndNight() {
        // Each index pairs with the band at the same position in bands. The pairs check both sides
        // of each edge: 2.9 against 3, 5.9 against 6, and 10.9 against 11.
        double[] indexes = {2.9, 3, 5.9, 6, 8, 10.9, 11};
        int[] bands = {R.string.uvLowest, R.string.uvModerate, R.string.uvModerate, R.string.uvHigh, R.string.uvVeryHigh,
                R.string.uvVeryHigh, R.string.uvExtreme};
        for (int i = 0; i < indexes.length; i++) {
            assertEquals(app.getString(bands[i]), Utilities.getUVRadiationEffect(app, indexes[i], "01d"));
        }
        // An icon code ending in n gives the night text, even at an index of 11 that would
        // otherwise be extreme.
        assertEquals(app.getString(R.string.uvNight), Utilities.getUVRadiationEffect(app, 11, "01n"));
    }

    @Test
    public void humidityDropsAWholeNumbersDecimal() {
        assertEquals("65 %", Utilities.getFormattedHumidity(65.0));
        assertEquals("65.5 %", Utilities.getFormattedHumidity(65.5));
    }

    @Test
    public void timesAndDatesInAZoneAndDayNames() {
        // The named zone, not the JVM default, drives these two results. The same instant is 10:13
        // pm in UTC and 03:43 am in Asia/Kolkata, five and a half hours apart.
        assertEquals("03:43 am", Utilities.convertUTCTimeStampToLocalTime(1700000000, "Asia/Kolkata"));
        assertEquals("10:13 pm", Utilities.convertUTCTimeStampToLocalTime(1700000000, "UTC"));
        // The pattern needs a leading space, a day name and comma, a month name with a day number,
        // a dash, and then a twelve-hour time with lower-case am or pm.
        assertTrue(Utilities.getDateTime("Asia/Kolkata").matches(" \\w+, \\w+ \\d+ - \\d\\d:\\d\\d (am|pm)"));
        TimeZone zone = TimeZone.getDefault();
        // The day-name methods take no zone and follow the JVM default. The default is fixed to
        // UTC for stable results, and the finally block restores it so later tests do not inherit
        // it.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("Tue", Utilities.convertTimestampToDayOfweek(1700000000));
            assertEquals("TUESDAY, NOVEMBER 14", Utilities.convertTimestampToFullDayOfweekWithDate(1700000000));
            // A single-digit day of the month is padded to two digits.
            assertEquals("WEDNESDAY, NOVEMBER 01", Utilities.convertTimestampToFullDayOfweekWithDate(1698847200));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void iconsArtAndWordsByWeatherId() {
        // Each id lines up by position with icons, dayArt, nightArt and words. Only snow, fog,
        // cloudy and clear switch art on the d or n ending of the icon code. Thunderstorm and
        // drizzle always get night art, and rain and tornado always get day art. 803 shares the
        // mist art, and 900 falls to clear.
        int[] ids = {211, 301, 500, 600, 741, 781, 803, 800, 900};
        int[] icons = {R.drawable.ic_storm_a, R.drawable.ic_light_rain_a, R.drawable.ic_rain_a, R.drawable.ic_snow_a, R.drawable.ic_fog_a,
                R.drawable.ic_fog_a, R.drawable.ic_cloudy_a, R.drawable.ic_clear_a, R.drawable.ic_clear_a};
        int[] dayArt = {R.drawable.art_thunderstorm_night, R.drawable.art_drizzle_night, R.drawable.art_rainy_day, R.drawable.art_snow_day,
                R.drawable.art_mist_day, R.drawable.art_tornado_day, R.drawable.art_mist_day, R.drawable.art_clear_day, R.drawable.art_clear_day};
        int[] nightArt = {R.drawable.art_thunderstorm_night, R.drawable.art_drizzle_night, R.drawable.art_rainy_day, R.drawable.art_snowy_night,
                R.drawable.art_mist_night, R.drawable.art_tornado_day, R.drawable.art_mist_night, R.drawable.art_clear_night, R.drawable.art_clear_night};
        String[] words = {"Thunderstorm", "Drizzle", "Rain", "Snow", "Fog", "Tornado", "Cloudy", "Clear", "Clear"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(icons[i], Utilities.getWeekDayDrawable(ids[i]));
            assertEquals(dayArt[i], Utilities.getWeatherImageDrawable(ids[i], "04d"));
            assertEquals(nightArt[i], Utilities.getWeatherImageDrawable(ids[i], "04n"));
            assertEquals(words[i], Utilities.getWeatherDesc(app, ids[i]));
        }
        // Ids outside the loop still get their own words, even though they sit near 741.
        assertEquals("Haze", Utilities.getWeatherDesc(app, 721));
        assertEquals("Smoke", Utilities.getWeatherDesc(app, 711));
    }

    @Test
    public void temperaturePerUnit() {
        // The value is read as Fahrenheit. With no unit set, or with Fahrenheit chosen, 77.9 shows
        // as "77", so the fraction is cut.
        assertEquals("77", Utilities.convertDoubleToFormattedString(77.9));
        PreferencesManager.setString("TemperatureUnits", "Fahrenheit - °F");
        assertEquals("77", Utilities.convertDoubleToFormattedString(77.9));
        PreferencesManager.setString("TemperatureUnits", "Celsius - °C");
        // Celsius converts first. (77.9 - 32) × 5 / 9 = 25.5 gives "25", and (20 - 32) × 5 / 9 =
        // -6.67 gives "-6", so negative values are cut toward zero, not down.
        assertEquals("25", Utilities.convertDoubleToFormattedString(77.9));
        assertEquals("-6", Utilities.convertDoubleToFormattedString(20));
        // (86 - 32) × 5 / 9 is exactly 30, so the assertion allows no tolerance.
        assertEquals(30.0, Utilities.getFormattedDouble(86), 0);
    }
}
