/*
 * Posts a notification when a scheduled broadcast arrives, taking its id, title and message from
 * the intent extras; tapping it brings AppActivity forward. Icons and color are found by resource
 * name at runtime, and the small icon differs before and after Lollipop.
 */
package org.cocos2dx.javascript.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import org.cocos2dx.javascript.AppActivity;

public class LocalNotificationReceiver extends BroadcastReceiver {

    /**
     * getIdentifier returns 0 when no resource has that name.
     */
    private int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    private int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        // A missing id falls back to 0; a later notification posted with the same id replaces the
        // shown one.
        int notificationId = intent.getIntExtra("notification_id", 0);
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");

        // Notification Action
        // We just launch the app
        Intent mainIntent = new Intent(context, AppActivity.class);
        // Brings an existing AppActivity to the front rather than stacking a new one.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one
        // PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Large icon
        Bitmap bitmapLarge = BitmapFactory.decodeResource(context.getResources(), getResourceId(context,"push_large_icon"));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(getResourceId(context, "white_icon"));
            // The color tints the small icon on Lollipop and later.
            builder.setColor(context.getResources().getColor(getColorId(context, "push_color")));
        }
        else {
            builder.setSmallIcon(getResourceId(context, "push_email"));
        }
        builder.setLargeIcon(bitmapLarge);
        builder.setTicker(message);
        // Dismisses the notification once the user taps it.
        builder.setAutoCancel(true);
        // Uses the default sound, vibration and lights.
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentIntent(contentIntent);

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);

    }
}
