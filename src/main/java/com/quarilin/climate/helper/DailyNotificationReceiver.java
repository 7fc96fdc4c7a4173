/*
 * Posts a daily weather notification and keeps the next one booked with AlarmManager. The daily
 * action reads the location with id 0 from the shared ClimateApp.realm, posts a notification from
 * its present forecast and calls updateNotificationTime to book the same clock time a day later.
 * The boot actions instead book the next alarm from the stored time. Both paths parse
 * DAILY_NOTIFICATION_TIME as "hour:minute" and build a PendingIntent with the same action, class
 * and request code, so each booking replaces the last.
 */
package com.quarilin.climate.helper;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.quarilin.climate.ClimateApp;
import com.quarilin.climate.R;
import com.quarilin.climate.model.Database.Location;
import com.quarilin.climate.views.splashScreen.splashScreen;

import java.util.Calendar;

/**
 * This Broadcast Receiver receives various action intents and show the daily Notification
 * <ol>
 *     <li>Daily Notification Action : This intent shows the notification. Also sets up the next Alarm</li>
 *     <li>Boot Completed : This intent reschedules the alarm on each boot</li>
 * </ol>
 *
 */

public class DailyNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // The action is compared with a string resource, so the alarm intents built below carry
        // that same string for this branch to run.
        if(intent.getAction() != null && intent.getAction().equals(context.getString(R.string.daily_notification_action))){
            // Reads the location stored with id 0; without it or its present forecast nothing is
            // posted, but the next alarm is still booked.
            Location currentLocation = ClimateApp.realm.where(Location.class).equalTo("id", 0).findFirst();
            if(currentLocation == null || currentLocation.getPresentForecast() == null) {
                updateNotificationTime(context);
                return;
            }
            // The current time truncated to int becomes the request code of the tap PendingIntent,
            // varying it between firings.
            int notificationId = (int) System.currentTimeMillis();
            Intent notificationIntent = new Intent(context , splashScreen.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
            String title = context.getString(R.string.notification_heading);
            // The format resource takes three arguments in order: the weather description, then
            // the maximum and minimum temperature, each temperature followed by a degree sign.
            String description  = String.format(context.getString(R.string.format_notification) , Utilities.getWeatherDesc(context , currentLocation.getPresentForecast().getWeatherId()) , Utilities.getFormattedDouble(currentLocation.getPresentForecast().getTempMax())+"\u00B0" , Utilities.getFormattedDouble(currentLocation.getPresentForecast().getTempMin())+"\u00B0");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Constants.WEATHER_NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), Utilities.getWeatherNotificationIcon(currentLocation.getPresentForecast().getWeatherId())))
                    .setContentTitle(title)
                    .setContentText(description)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            // From Android O a notification posted to a channel that does not exist is not shown,
            // so the channel is created first; creating it again with the same id makes no second
            // channel.
            createNotificationChannel(context);
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            // With the fixed id 1, a new notification replaces the previous one if it is still
            // showing.
            manager.notify(1, builder.build());
            updateNotificationTime(context);
        }else if(intent.getAction() != null && (intent.getAction().equals(context.getString(R.string.boot_completed_action)) || intent.getAction().equals(context.getString(R.string.locked_boot_completed_action)))){
            if(!PreferencesManager.getValue(Constants.DAILY_NOTIFICATION_TIME).isEmpty()) {
                String dailyNotificationTime[] = PreferencesManager.getValue(Constants.DAILY_NOTIFICATION_TIME).split(":");

                Calendar calendar = Calendar.getInstance();
                // "07:30" splits into "07" and "30" and sets 07:30; a value without a colon such
                // as "7" sets only the hour and keeps the current minute. Seconds and milliseconds
                // keep their current values, and non-numeric parts make Integer.valueOf throw.
                if(dailyNotificationTime.length > 1) {
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(dailyNotificationTime[0]));
                    calendar.set(Calendar.MINUTE, Integer.valueOf(dailyNotificationTime[1]));
                }else{
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(dailyNotificationTime[0]));
                }
                // A time already past today is booked for tomorrow.
                if (calendar.getTimeInMillis() < System.currentTimeMillis())
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                Intent alarmManagerIntent = new Intent(context.getString(R.string.daily_notification_action));
                alarmManagerIntent.setClass(context, DailyNotificationReceiver.class);
                // The same request code with FLAG_UPDATE_CURRENT matches the PendingIntent in
                // updateNotificationTime, so each schedule replaces the earlier alarm.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Constants.WEATHER_NOTIFICATION_ALARM_MANAGER_PENDING_INTENT_REQUEST_CODE, alarmManagerIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // From API 23 setExactAndAllowWhileIdle fires on time even in Doze; API 19 to 22
                // use setExact because plain set may be deferred there; older versions book an
                // alarm repeating every day.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                } else {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
                }
            }

        }



    }

    /**
     * Books the alarm for the stored clock time tomorrow and is called after a daily firing.
     * Unlike the boot path it does not compare with now: it takes today's date at the stored time
     * and adds AlarmManager.INTERVAL_DAY (86,400,000 ms). With time "07:30", a firing at 07:30
     * today books 07:30 tomorrow, and a call at 09:00 also books 07:30 tomorrow rather than today.
     */
    private void updateNotificationTime(Context context){
        if(!PreferencesManager.getValue(Constants.DAILY_NOTIFICATION_TIME).isEmpty()) {
            String dailyNotificationTime[] = PreferencesManager.getValue(Constants.DAILY_NOTIFICATION_TIME).split(":");

            Calendar calendar = Calendar.getInstance();
            if(dailyNotificationTime.length > 1) {
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(dailyNotificationTime[0]));
                calendar.set(Calendar.MINUTE, Integer.valueOf(dailyNotificationTime[1]));
            }else{
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(dailyNotificationTime[0]));
            }
            Intent alarmManagerIntent = new Intent(context.getString(R.string.daily_notification_action));
            alarmManagerIntent.setClass(context, DailyNotificationReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Constants.WEATHER_NOTIFICATION_ALARM_MANAGER_PENDING_INTENT_REQUEST_CODE, alarmManagerIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            //Set the alarm to same time on the next day
            long nextTime = calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent);
            } else {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime, AlarmManager.INTERVAL_DAY, pendingIntent);
            }

        }
    }

    /**
     * Registers the high-importance channel with lights, vibration and badges; below Android O
     * channels do not exist and the method does nothing.
     */
    private void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(Constants.WEATHER_NOTIFICATION_CHANNEL_ID, Constants.WEATHER_NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.canShowBadge();
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(2);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // Get instance of Notification Manager

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

            // Create Channel
            notificationManager.createNotificationChannel(channel);
        }
    }
}
