/*
 * Drives settingScreen's rows through their dialogs. It checks the preference each choice stores,
 * the text each row shows, and the side effects: widget broadcasts, the language locale and home
 * restart, the daily alarm, the enabled state of DailyNotificationReceiver, and mail intents. The
 * helpers open a row and answer its dialog. pickTime confirms a time and idles, so the alarm and
 * receiver state are settled before the assertions. The first switch-on shows an explanation
 * before the time picker, so some tests mark that explanation as already shown.
 */
package com.quarilin.climate.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quarilin.climate.R;
import com.quarilin.climate.helper.AppTest;
import com.quarilin.climate.helper.DailyNotificationReceiver;
import com.quarilin.climate.helper.PreferencesManager;
import com.quarilin.climate.views.homeScreen.homeScreen;
import com.quarilin.climate.views.settingScreen.settingScreen;
import com.quarilin.climate.widget.ClimateWidget;
import com.quarilin.climate.widget.ClimateWidget2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class SettingsTest extends AppTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own freshly set-up
     * screen.
     */
    private final settingScreen settings = Robolectric.setupActivity(settingScreen.class);
    private final ComponentName receiver = new ComponentName(app, DailyNotificationReceiver.class);

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /**
     * Item indexes are positions in the row's list dialog: 0 is Celsius for temperature and Meters
     * for visibility.
     */
    private void choose(int row, int item) {
        settings.findViewById(row).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private void pickTime(int hour, int minute) {
        settings.findViewById(R.id.dailyNotificationView).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Only the explicit enabled state counts. The default component state reads as not enabled.
     */
    private boolean receiverEnabled() {
        return app.getPackageManager().getComponentEnabledSetting(receiver) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    @Test
    public void choosingATemperatureUnitShowsStoresAndRedrawsTheWidgets() {
        choose(R.id.temperatureView, 0);
        assertEquals("Celsius - °C", text(R.id.temperatureValue));
        assertEquals("Celsius - °C", PreferencesManager.getValue("TemperatureUnits"));
        String widgetsTold = "";
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Each broadcast adds its target class and its From extra, so the joined string shows
            // which widgets were told and in what order.
            widgetsTold += intent.getComponent().getClassName() + intent.getStringExtra("From") + " ";
        }
        // Exactly two broadcasts, one for each widget class, both marked as coming from Settings.
        assertEquals(ClimateWidget.class.getName() + "Settings " + ClimateWidget2.class.getName() + "Settings ", widgetsTold);
    }

    @Test
    public void choosingAVisibilityUnitShowsAndStoresIt() {
        assertEquals(app.getString(R.string.visPopupMiles), text(R.id.visibilityValueView));
        choose(R.id.VisibilityView, 0);
        assertEquals(app.getString(R.string.visPopupMeters), text(R.id.visibilityValueView));
        assertEquals("Meters", PreferencesManager.getValue("visibilityUnits"));
    }

    @Test
    public void aNewLanguageRestartsHomeOnBack() {
        settings.findViewById(R.id.languageView).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView languages = (RecyclerView) shadowOf(dialog).getView();
        // The dialog's list is measured and laid out by hand because view holders exist only for
        // rows that have been laid out. Position 4 is German.
        languages.measure(0, 0);
        languages.layout(0, 0, 480, 2000);
        languages.findViewHolderForAdapterPosition(4).itemView.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Deutsche de", PreferencesManager.getValue("appLanguageLocale"));
        assertEquals("Deutsche de", text(R.id.languageValue));
        // The screen's own resources switch to German before any restart.
        assertEquals("de", settings.getResources().getConfiguration().locale.getLanguage());
        settings.onBackPressed();
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(homeScreen.class.getName(), home.getComponent().getClassName());
        // Back relaunches home with exactly these two flags, which clear the existing task so the
        // old screens do not remain behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void theFirstSwitchOnExplainsThenBooksTheChosenTime() {
        SwitchCompat notificationSwitch = settings.findViewById(R.id.dailyNotificationSwitch);
        notificationSwitch.performClick();
        // The first click shows the explanation dialog and leaves the switch off until a time is
        // confirmed.
        assertFalse(notificationSwitch.isChecked());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(notificationSwitch.isChecked());
        // The row shows a twelve-hour time with AM or PM, while the preference keeps the 24-hour
        // hour and minute.
        assertEquals("7:30AM", text(R.id.dailyNotificationViewTime));
        assertEquals("7:30", PreferencesManager.getValue("dailyNotificationTime"));
        Calendar alarm = Calendar.getInstance();
        // The alarm is read back from its scheduled trigger, and only the hour and minute are
        // checked in local time.
        alarm.setTimeInMillis(dailyAlarm().getTriggerAtMs());
        assertEquals(7, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, alarm.get(Calendar.MINUTE));
        assertTrue(receiverEnabled());
    }

    @Test
    public void aTimeAlreadyPastTodayIsBookedForTomorrow() {
        // Marks the explanation as already shown, the state a first switch-on leaves behind.
        PreferencesManager.setString("isDailyNotificationInfoDisplayed", "true");
        pickTime(0, 0);
        long booked = dailyAlarm().getTriggerAtMs();
        // Midnight has already passed today, so the trigger must fall after now and no more than
        // one day ahead.
        assertTrue(booked > System.currentTimeMillis() && booked <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void switchingOffOrCancellingThePickerTurnsTheNotificationOff() {
        PreferencesManager.setString("isDailyNotificationInfoDisplayed", "true");
        SwitchCompat notificationSwitch = settings.findViewById(R.id.dailyNotificationSwitch);
        pickTime(20, 5);
        // 20:05 shows as "8:5PM": a twelve-hour hour and a minute without zero padding.
        assertEquals("8:5PM", text(R.id.dailyNotificationViewTime));
        notificationSwitch.performClick();
        // A single click on the switch cancels the alarm, disables the receiver and stores
        // "false".
        assertNull(dailyAlarm());
        assertFalse(receiverEnabled());
        assertEquals("false", PreferencesManager.getValue("isDailyNotificationEnabled"));

        // Picking a time alone turns the notification back on, with no click on the switch.
        pickTime(9, 0);
        assertTrue(receiverEnabled());
        settings.findViewById(R.id.dailyNotificationView).performClick();
        // Cancelling the picker instead of confirming it also turns everything off.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertFalse(notificationSwitch.isChecked());
        assertFalse(receiverEnabled());
        assertEquals("false", PreferencesManager.getValue("isDailyNotificationEnabled"));
    }

    @Test
    public void feedbackAndFeatureRowsOpenAMail() {
        int[] rows = {R.id.sendFeedbackLayout, R.id.featureRequestLayout};
        String[] subjects = {"Climate Feedback", "Request Feature"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            // The started intent wraps the mail intent under EXTRA_INTENT, and each row sets its
            // own subject.
            Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto:feedback@mail.example", mail.getDataString());
            assertEquals(subjects[i], mail.getStringExtra(Intent.EXTRA_SUBJECT));
        }
    }
}
