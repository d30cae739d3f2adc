/*
 * Launches MainActivity twice and checks that one daily alarm is scheduled for AlarmReceiver. It
 * then fires the alarm's PendingIntent to deliver the broadcast and checks that the posted
 * notification opens MainActivity with a main action.
 */
package com.valsavan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valsavan.facebookphoto.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The daily reminder that MainActivity sets, delivered to AlarmReceiver. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    @Test
    public void launchSetsDailyReminderWhoseNotificationOpensApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // The second launch sets the alarm again; a count of one shows the second call replaced
        // the first instead of adding another.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The repeat interval is one day; the first trigger time is not checked.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
        assertEquals(new ComponentName(app, AlarmReceiver.class),
                shadowOf(alarm.operation).getSavedIntent().getComponent());

        // Sending the PendingIntent delivers the broadcast, and idling the main looper runs
        // AlarmReceiver.onReceive.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // This is the first notification posted during the test, the one from the delivered
        // broadcast.
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        // The title comes from the app_name string resource.
        assertEquals("Photo Saver", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(AlarmReceiver.REMINDER_TEXT, reminder.extras.getString(Notification.EXTRA_TEXT));
        PendingIntent open = reminder.contentIntent;
        assertTrue(shadowOf(open).isActivityIntent());
        Intent opens = shadowOf(open).getSavedIntent();
        assertEquals(new ComponentName(app, MainActivity.class), opens.getComponent());
        // The notification's intent carries a main action, like a launcher start, so the app opens
        // on its instructions screen.
        assertEquals(Intent.ACTION_MAIN, opens.getAction());
    }
}
