/*
 * Settings screen that shows and changes the temperature, visibility and language choices and the
 * daily notification time, and offers feedback and feature-request links. Views are bound and
 * filled from PreferencesManager in initViews, which runs from onResume, so every return to the
 * screen re-reads stored values and reloads both ads. Taps go through onClick to popups, which
 * report back through the interface methods this activity implements (updateTemp, updateVis,
 * enableDailyNotification, proceed). The notification path runs through timePicker, which stores
 * the chosen time, enables the receiver component and schedules an AlarmManager alarm. The
 * switch-off branch of onClick cancels that alarm with a PendingIntent built the same way.
 */
package com.quarilin.climate.views.settingScreen;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.quarilin.climate.ClimateApp;
import com.quarilin.climate.R;
import com.quarilin.climate.helper.Constants;
import com.quarilin.climate.helper.DailyNotificationReceiver;
import com.quarilin.climate.helper.PreferencesManager;
import com.quarilin.climate.helper.Utilities;
import com.quarilin.climate.views.homeScreen.homeScreen;
import com.quarilin.climate.views.popups.DailyNotificationInfoPopup;
import com.quarilin.climate.views.popups.LanguageSelectionPopup;
import com.quarilin.climate.views.popups.TemperaturePopup;
import com.quarilin.climate.views.popups.VisibilityPopup;
import com.quarilin.climate.widget.ClimateWidget;
import com.quarilin.climate.widget.ClimateWidget2;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

/**
 * Implements the callback interfaces of the temperature, visibility, daily-notification-info and
 * language popups, so each popup is created with this activity and calls back into it when the
 * user makes a choice.
 */
public class settingScreen extends AppCompatActivity implements View.OnClickListener, TemperaturePopup.updateTempUnitsInterface, VisibilityPopup.updateVisUnitsInterface,
        DailyNotificationInfoPopup.dailyNotificationInfoInterface, LanguageSelectionPopup.languageSelectionInterface {
    LinearLayout temperatureView;
    TextView temperatureValue;
    LinearLayout visibilityView;
    TextView visibilityValue;
    RelativeLayout dailyNotificationSwitchView;
    SwitchCompat dailyNotificationSwitch;
    TextView dailyNotificationTime;
    FrameLayout sendFeedback, featureRequest;
    /**
     * Replaced by a new instance on every initViews call, so each resume starts a fresh load;
     * onBackPressed shows it only if that load has finished.
     */
    private InterstitialAd mInterstitialAd;
    TextView languageValue;
    LinearLayout languageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; view lookups and listeners happen in initViews from
        // onResume, after this method.
        setContentView(R.layout.setting_screen);
    }

    private void initViews() {
        ImageView backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        temperatureView = findViewById(R.id.temperatureView);
        temperatureView.setOnClickListener(this);
        languageView = findViewById(R.id.languageView);
        languageView.setOnClickListener(this);
        languageValue = findViewById(R.id.languageValue);
        // Shows only the text before the first space of the stored language value; an empty stored
        // value splits to a single empty string and shows nothing.
        languageValue.setText(PreferencesManager.getValue(Constants.LANGUAGE_AND_LOCALE).split(" ")[0]);
        sendFeedback = findViewById(R.id.sendFeedbackLayout);
        sendFeedback.setOnClickListener(this);
        featureRequest = findViewById(R.id.featureRequestLayout);
        featureRequest.setOnClickListener(this);
        temperatureValue = findViewById(R.id.temperatureValue);
        temperatureValue.setText(PreferencesManager.getValue(Constants.TEMPERATURE_UNITS));
        visibilityView = findViewById(R.id.VisibilityView);
        visibilityView.setOnClickListener(this);
        visibilityValue = findViewById(R.id.visibilityValueView);
        // Any stored value other than exactly "Meters", including an empty one, shows the miles
        // label.
        if (PreferencesManager.getValue(Constants.VISIBILITY_UNITS).equals("Meters")) {
            visibilityValue.setText(R.string.visPopupMeters);
        } else visibilityValue.setText(R.string.visPopupMiles);
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(ClimateApp.adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_production_ad_unit_id));
        mInterstitialAd.loadAd(ClimateApp.adRequest);
        dailyNotificationTime = findViewById(R.id.dailyNotificationViewTime);
        // The saved display time replaces the layout text only once a time has been chosen; until
        // then the layout's own text stays.
        if (!PreferencesManager.getValue(Constants.DAILY_NOTIFICATION_TIME_DISPLAY).isEmpty()) {
            dailyNotificationTime.setText(PreferencesManager.getValue(Constants.DAILY_NOTIFICATION_TIME_DISPLAY));
        }
        dailyNotificationSwitchView = findViewById(R.id.dailyNotificationView);
        dailyNotificationSwitchView.setOnClickListener(this);
        dailyNotificationSwitch = findViewById(R.id.dailyNotificationSwitch);
        dailyNotificationSwitch.setOnClickListener(this);
        // Only the exact string "true" counts as enabled; the stored flag is a string, not a
        // boolean.
        if (PreferencesManager.getValue(Constants.IS_DAILY_NOTIFICATION_ENABLED).equals("true")) {
            dailyNotificationSwitch.setChecked(true);
        } else dailyNotificationSwitch.setChecked(false);
    }

    /**
     * Opens a 12-hour TimePickerDialog (the last argument false) preset to the current time.
     * Confirming formats and stores the time, turns the switch on, replaces any pending alarm and
     * schedules the next one; cancelling turns the switch off and disables the receiver component.
     */
    private void timePicker() {
        Calendar mcurrentTime = Calendar.getInstance();
        int CurrentHour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int CurrentMinute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(settingScreen.this, R.style.picker, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String time, timeDisplay;
                // Hours 0 to 11 are AM, with hour 0 shown as 12. Minutes are not zero-padded: hour
                // 0, minute 7 stores "0:7" and shows "12:7AM".
                if (selectedHour < 12) {
                    time = selectedHour + ":" + selectedMinute;
                    timeDisplay = (selectedHour == 0 ? 12 : selectedHour) + ":" + selectedMinute + "AM";
                } else {
                    // Counts the hours past 12. For example, 15:05 gives pm = 3, so it is stored
                    // as "15:5" and shown as "3:5PM"; the noon hour shows as 12.
                    int pm = 0;
                    for (int i = 12; i < selectedHour; i++) {
                        pm++;
                    }
                    timeDisplay = (pm == 0 ? 12 : pm) + ":" + selectedMinute + "PM";
                    time = selectedHour + ":" + selectedMinute;
                }
                dailyNotificationTime.setText(timeDisplay);
                // The switch only becomes checked here, after a time is confirmed; onClick resets
                // it to unchecked before the dialog opens.
                dailyNotificationSwitch.setChecked(true);
                PreferencesManager.setString(Constants.IS_DAILY_NOTIFICATION_ENABLED, "true");
                PreferencesManager.setString(Constants.DAILY_NOTIFICATION_TIME, time);
                PreferencesManager.setString(Constants.DAILY_NOTIFICATION_TIME_DISPLAY, timeDisplay);

                Intent intent = new Intent(settingScreen.this, DailyNotificationReceiver.class);
                intent.setAction(getString(R.string.daily_notification_action));
                // Same receiver, action and request code as the switch-off branch of onClick, so
                // both build a matching PendingIntent and cancel removes what was scheduled here.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(settingScreen.this, Constants.WEATHER_NOTIFICATION_ALARM_MANAGER_PENDING_INTENT_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // Cancelling first leaves at most one pending alarm for this PendingIntent when
                // the user picks a new time.
                alarmManager.cancel(pendingIntent);
                // Uses today's date with the chosen hour and minute, or tomorrow's once that time
                // has passed. Seconds are zeroed, but milliseconds keep their current value.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                calendar.set(Calendar.MINUTE, selectedMinute);
                calendar.set(Calendar.SECOND, 0);
                // Example: at 18:00, picking 7:30 gives a time earlier than now, so the alarm
                // moves to 7:30 tomorrow.
                if (calendar.getTimeInMillis() < System.currentTimeMillis())
                    calendar.add(Calendar.DAY_OF_YEAR, 1);

                ComponentName receiver = new ComponentName(settingScreen.this, DailyNotificationReceiver.class);
                PackageManager pm = getPackageManager();

                // The receiver is switched on each time a time is set; both the cancel path and
                // the switch-off path turn it back off.
                pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                // From API 23 the alarm fires once at the exact time even in idle mode; on API 19
                // to 22 it fires once exactly; only the oldest branch repeats every day on its
                // own.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                } else {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
                }

            }
        }, CurrentHour, CurrentMinute, false);
        // Runs when the dialog is dismissed without a time: the switch goes off, the enabled flag
        // becomes "false" and the receiver component is disabled.
        DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dailyNotificationSwitch.setChecked(false);
                PreferencesManager.setString(Constants.IS_DAILY_NOTIFICATION_ENABLED, "false");
                Intent intent = new Intent(settingScreen.this, DailyNotificationReceiver.class);
                // The explicit intent already names DailyNotificationReceiver, so its component is
                // the same one that onTimeSet enables.
                ComponentName receiver = intent.getComponent();
                PackageManager pm = getPackageManager();
                pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        };
        mTimePicker.setOnCancelListener(listener);
        mTimePicker.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                onBackPressed();
                break;
            case R.id.temperatureView:
                TemperaturePopup temperatureUnitsPopup = new TemperaturePopup(this);
                temperatureUnitsPopup.show();
                break;
            case R.id.VisibilityView:
                VisibilityPopup visibilityPopup = new VisibilityPopup(this);
                visibilityPopup.show();
                break;
            case R.id.dailyNotificationSwitch:
                // isChecked already reflects the tap, so true means the user is turning
                // notifications on. The switch is then set back to unchecked and only checked
                // again in onTimeSet.
                if (dailyNotificationSwitch.isChecked()) {
                    // An empty flag means the info popup has never been accepted; its callback,
                    // enableDailyNotification, sets the flag and then opens the time picker.
                    if (PreferencesManager.getValue(Constants.IS_DAILY_NOTIFICATION_INFO_DISPLAYED).isEmpty()) {
                        DailyNotificationInfoPopup dailyNotificationInfoPopup = new DailyNotificationInfoPopup(this);
                        dailyNotificationInfoPopup.show();
                        dailyNotificationSwitch.setChecked(false);
                    } else {
                        timePicker();
                        dailyNotificationSwitch.setChecked(false);
                    }
                } else {
                    // Turning off stores "false", cancels the scheduled alarm and disables the
                    // receiver.
                    dailyNotificationSwitch.setChecked(false);
                    PreferencesManager.setString(Constants.IS_DAILY_NOTIFICATION_ENABLED, "false");
                    Intent intent = new Intent(settingScreen.this, DailyNotificationReceiver.class);
                    intent.setAction(getString(R.string.daily_notification_action));
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(settingScreen.this, Constants.WEATHER_NOTIFICATION_ALARM_MANAGER_PENDING_INTENT_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(pendingIntent);

                    ComponentName receiver = intent.getComponent();
                    PackageManager pm = getPackageManager();
                    pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
                break;
            case R.id.dailyNotificationView:
                // Tapping the row rather than the switch follows the same info-or-picker choice
                // but leaves the switch state alone until a time is set or the dialog is
                // cancelled.
                if (PreferencesManager.getValue(Constants.IS_DAILY_NOTIFICATION_INFO_DISPLAYED).isEmpty()) {
                    DailyNotificationInfoPopup dailyNotificationInfoPopup = new DailyNotificationInfoPopup(this);
                    dailyNotificationInfoPopup.show();
                } else {
                    timePicker();
                }
                break;
            case R.id.sendFeedbackLayout:
                Utilities.sendFeedback(this);
                break;
            case R.id.featureRequestLayout:
                Utilities.requestFeature(this);
                break;
            case R.id.languageView:
                // The constant passed in tells the shared language popup that it was opened from
                // this screen.
                LanguageSelectionPopup languageSelectionPopup = new LanguageSelectionPopup(this, Utilities.getLanguageList(), Constants.SHOW_LANGUAGE_AT_SETTINGS);
                languageSelectionPopup.show();
                break;

        }
    }

    /**
     * Updates the label, then sends ACTION_APPWIDGET_UPDATE to each of the two widget providers
     * with the ids of their placed widgets and a "From" extra of "Settings". With no widgets
     * placed the id array is empty.
     */
    @Override
    public void updateTemp(String units) {
        temperatureValue.setText(units);
        Intent intent1 = new Intent(this, ClimateWidget.class);
        intent1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), ClimateWidget.class));
        intent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        intent1.putExtra("From", "Settings");
        sendBroadcast(intent1);
        Intent intent2 = new Intent(this, ClimateWidget2.class);
        intent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids2 = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), ClimateWidget2.class));
        intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids2);
        intent2.putExtra("From", "Settings");
        sendBroadcast(intent2);
    }

    @Override
    public void enableDailyNotification() {
        // Marking the info as shown means later taps on the switch or row go straight to the time
        // picker.
        PreferencesManager.setString(Constants.IS_DAILY_NOTIFICATION_INFO_DISPLAYED, "true");
        timePicker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds every view binding and reloads ads on each resume, so values changed elsewhere
        // show up here.
        initViews();
    }

    @Override
    public void onBackPressed() {
        // When REFRESH_DATA is "true", the home screen is started in a new, cleared task,
        // replacing the back stack instead of returning to the previous screen. Otherwise the
        // interstitial is shown only if already loaded, and back proceeds normally either way.
        if (PreferencesManager.getValue(Constants.REFRESH_DATA).equals("true")) {
            Intent intent = new Intent(this, homeScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void updateVis(String units) {
        // Shows the units string exactly as the popup passes it, unlike initViews, which picks a
        // string resource.
        visibilityValue.setText(units);
    }

    @Override
    public void proceed() {
        // Values longer than one character show the first two space-separated words joined by a
        // space; shorter ones show only the first word.
        if (PreferencesManager.getValue(Constants.LANGUAGE_AND_LOCALE).length() > 1) {
            languageValue.setText(PreferencesManager.getValue(Constants.LANGUAGE_AND_LOCALE).split(" ")[0] + " " + PreferencesManager.getValue(Constants.LANGUAGE_AND_LOCALE).split(" ")[1]);
        } else languageValue.setText(PreferencesManager.getValue(Constants.LANGUAGE_AND_LOCALE).split(" ")[0]);
    }
}
