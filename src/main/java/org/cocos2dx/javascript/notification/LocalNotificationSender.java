package org.cocos2dx.javascript.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

import org.cocos2dx.javascript.AppActivity;

/**
 * Send local notifications to the user
 */
public class LocalNotificationSender {

    private static final String TAG = "LocalNotificationSender";

    /**
     * Schedule a local notification for the user
     * @param title title of the notification
     * @param message message of the notification
     * @param interval interval of the notification trigger, in milliseconds
     * @param notificationId id of the notification
     */
    public static void scheduleNotification(String title, String message, int interval, int notificationId) {

        Activity activity = AppActivity.getInstance();

        Log.v(TAG, "scheduleNotification " + notificationId + " interval " + interval);

        PendingIntent pendingIntent = getPendingIntent(title, message, notificationId);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MILLISECOND, interval);

        // Schedule the alarm!
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at that wall-clock time. A later call with the same
        // notificationId replaces this alarm.
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Cancel a scheduled notification
     * @param notificationId notification id
     */
    public static void cancelNotification(int notificationId) {

        Log.v(TAG, "cancelNotification " + notificationId);

        // Extras are ignored when PendingIntents are matched, so null title and message still
        // match the scheduled one by id. FLAG_CANCEL_CURRENT drops the pending alarm's intent
        // before cancel() runs.
        PendingIntent pendingIntent = getPendingIntent(null, null, notificationId);

        pendingIntent.cancel();
    }

    private static PendingIntent getPendingIntent(String title, String message, int notificationId) {

        Activity activity = AppActivity.getInstance();

        Intent intent = new Intent(activity.getApplicationContext(), LocalNotificationReceiver.class);

        intent.putExtra("notification_id", notificationId);
        intent.putExtra("title", title);
        intent.putExtra("message", message);

        // Using notificationId as the request code gives each id its own PendingIntent and alarm.
        return PendingIntent.getBroadcast(activity, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
