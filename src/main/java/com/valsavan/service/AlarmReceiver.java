/*
 * Schedules an inexact daily broadcast back to this receiver and, on each delivery, posts a
 * notification that opens MainActivity. setRecurringAlarm and onReceive are linked only through
 * that broadcast intent, so they share no state.
 */
package com.valsavan.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valsavan.facebookphoto.MainActivity;
import com.valsavan.facebookphoto.R;

public class AlarmReceiver extends BroadcastReceiver {
    public static final String REMINDER_TEXT = "Share a photo here to zoom it and save it.";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Sets a daily reminder; setting it again replaces the one already set
     */
    public static void setRecurringAlarm(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // The same explicit intent and request code 0 give the same PendingIntent on every call,
        // so AlarmManager replaces the earlier alarm instead of adding a second one.
        PendingIntent reminder = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first delivery comes one day from now, then about once a day; RTC_WAKEUP wakes the
        // device for it, and inexact timing lets the system shift delivery.
        alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, reminder);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = new Intent(context, MainActivity.class);
        open.setAction(Intent.ACTION_MAIN);
        // Tapping the notification starts MainActivity with a main action, the same way a plain
        // app launch does.
        PendingIntent content = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(REMINDER_TEXT)
                .setContentIntent(content)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the id is fixed, a new reminder replaces an earlier one that is still showing
        // instead of stacking beside it.
        manager.notify(NOTIFICATION_ID, notification);
    }
}
