package com.quarilin.climate.views.popups;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quarilin.climate.R;

/**
 * Says what the daily notification does. Its button hands on to the host activity, which must
 * implement dailyNotificationInfoInterface; dismissing it does nothing.
 */
public class DailyNotificationInfoPopup {

    private Context context;

    public DailyNotificationInfoPopup(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.daily_notification)
                .setMessage(R.string.daily_notification_info)
                .setPositiveButton(R.string.enable, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((dailyNotificationInfoInterface) context).enableDailyNotification();
                    }
                })
                .show();
    }

    public interface dailyNotificationInfoInterface {
        void enableDailyNotification();
    }
}
