/*
 * Tests the daily notification receiver through real broadcasts: the receiver is enabled, sent the
 * app's daily action or a boot action, and checked through posted notifications and its booked
 * alarm. The daily action posts one summary when a place is stored and books the next day either
 * way. Boot actions only book, and book nothing without a stored time.
 */
package com.quarilin.climate.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.quarilin.climate.R;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

public class DailyNotificationReceiverTest extends AppTest {

    /** Delivers the action to the receiver once it is enabled, as settingScreen does. */
    private void receive(String action) {
        // The receiver is enabled before each send, so delivery does not depend on its default
        // state; setPackage keeps the broadcast within this app.
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, DailyNotificationReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        idle();
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static void assertBookedAt(Calendar booked, int daysAhead, int hour, int minute) {
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_YEAR, daysAhead);
        // Compares only day of year, hour and minute. Expected comes from add, so on 31 December
        // one day ahead is day 1, matching a booking for 1 January.
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), booked.get(Calendar.DAY_OF_YEAR));
        assertEquals(hour, booked.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, booked.get(Calendar.MINUTE));
    }

    private Calendar bookedTime() {
        Calendar booked = Calendar.getInstance();
        booked.setTimeInMillis(dailyAlarm().getTriggerAtMs());
        return booked;
    }

    @Test
    public void theDailyAlarmPostsTodaysWeatherAndBooksTomorrow() {
        PreferencesManager.setString("TemperatureUnits", "Celsius - °C");
        PreferencesManager.setString("dailyNotificationTime", "7:30");
        storeLocation(0);
        receive(app.getString(R.string.daily_notification_action));

        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals(app.getString(R.string.notification_heading), shadowOf(notification).getContentTitle());
        // Under the Celsius setting, the stored 86 and 68 give (86 − 32) × 5/9 = 30 and (68 − 32)
        // × 5/9 = 20; weather id 800 gives Clear.
        assertEquals("Clear, high 30.0°, low 20.0°", shadowOf(notification).getContentText());
        assertBookedAt(bookedTime(), 1, 7, 30);
    }

    @Test
    public void withNothingStoredTheAlarmPostsNothingButBooksTomorrow() {
        PreferencesManager.setString("dailyNotificationTime", "7:30");
        receive(app.getString(R.string.daily_notification_action));
        assertEquals(0, posted().size());
        assertBookedAt(bookedTime(), 1, 7, 30);
    }

    @Test
    public void bootBooksTheStoredTime() {
        PreferencesManager.setString("dailyNotificationTime", "7:30");
        Calendar now = Calendar.getInstance();
        receive(Intent.ACTION_BOOT_COMPLETED);
        // Expects today when the current time of day is before 7:30 (450 minutes) and tomorrow
        // otherwise; at 06:00, 360 < 450 gives 0 days ahead.
        assertBookedAt(bookedTime(), now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) < 7 * 60 + 30 ? 0 : 1, 7, 30);

        // A stored time with no minutes part still books, at hour 21; only the hour is checked.
        PreferencesManager.setString("dailyNotificationTime", "21");
        receive(Intent.ACTION_LOCKED_BOOT_COMPLETED);
        assertEquals(21, bookedTime().get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void withNoStoredTimeBootBooksNothing() {
        receive(Intent.ACTION_BOOT_COMPLETED);
        assertNull(dailyAlarm());
    }
}
