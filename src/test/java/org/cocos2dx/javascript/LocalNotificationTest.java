/*
 * Robolectric tests that schedule, cancel and deliver local notifications through
 * LocalNotificationSender, each starting from a freshly launched AppActivity. Alarms are read from
 * the shadow AlarmManager and matched by the notification_id extra in their PendingIntent. The
 * fire helper sends that PendingIntent directly and drains the main looper, so the notification is
 * posted before the shadow NotificationManager is inspected.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.javascript.notification.LocalNotificationReceiver;
import org.cocos2dx.javascript.notification.LocalNotificationSender;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    private AppActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    private Intent intentOf(PendingIntent pendingIntent) {
        return shadowOf(pendingIntent).getSavedIntent();
    }

    /**
     * Linear search. The -1 default means an alarm without the extra never matches a non-negative
     * id; null is returned when no alarm carries the id.
     */
    private ScheduledAlarm alarm(int id) {
        for (ScheduledAlarm alarm : alarms()) {
            if (intentOf(alarm.operation).getIntExtra("notification_id", -1) == id) {
                return alarm;
            }
        }
        return null;
    }

    private ShadowNotificationManager fire(int id) throws PendingIntent.CanceledException {
        // Sending the operation delivers what the alarm would deliver. Idling the main looper lets
        // the queued broadcast run before results are read.
        alarm(id).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.getSystemService(NotificationManager.class));
    }

    @Test
    public void scheduleSetsOneWakeUpAlarmPerId() {
        long before = System.currentTimeMillis();
        LocalNotificationSender.scheduleNotification("first", "one", 60000, 1);
        LocalNotificationSender.scheduleNotification("second", "two", 120000, 2);
        LocalNotificationSender.scheduleNotification("first again", "one again", 90000, 1);
        long after = System.currentTimeMillis();

        // Two alarms, not three: scheduling id 1 again replaces its first alarm instead of adding
        // another.
        assertEquals(2, alarms().size());
        // Subtracting the last delay (90000) must land between before and after, so the
        // replacement is timed from the current time, not from the first call.
        long trigger = alarm(1).getTriggerAtMs() - 90000;
        assertTrue(trigger >= before && trigger <= after);
        // This uses the delta form of assertEquals. Alarm 2 sits at t2+120000 and alarm 1 at
        // t3+90000, so the gap is 30000 minus (t3−t2), allowed to drift by the whole scheduling
        // window.
        assertEquals(30000, alarm(2).getTriggerAtMs() - alarm(1).getTriggerAtMs(), after - before);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm(1).getType());
        assertEquals("first again", intentOf(alarm(1).operation).getStringExtra("title"));
        assertEquals(LocalNotificationReceiver.class.getName(),
                intentOf(alarm(2).operation).getComponent().getClassName());
    }

    @Test
    public void cancelStopsOnlyThatId() throws Exception {
        LocalNotificationSender.scheduleNotification("first", "one", 60000, 1);
        LocalNotificationSender.scheduleNotification("second", "two", 60000, 2);
        LocalNotificationSender.cancelNotification(1);

        // The test passes only if sending id 1's operation throws CanceledException; a normal send
        // reaches fail.
        try {
            fire(1);
            fail("a cancelled notification's alarm still delivers");
        } catch (PendingIntent.CanceledException expected) {
        }
        ShadowNotificationManager shown = fire(2);
        // Notifications are posted under the scheduled id, so id 1 stays absent while id 2
        // appears.
        assertNull(shown.getNotification(1));
        assertNotNull(shown.getNotification(2));
    }

    @Test
    public void firedAlarmShowsTheNotification() throws Exception {
        LocalNotificationSender.scheduleNotification("Title", "Message", 1000, 7);
        Notification notification = fire(7).getNotification(7);

        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Message", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Message", notification.tickerText);
        String pkg = activity.getPackageName();
        // Color and small icon are resolved by resource name in the app package, so these
        // expectations follow whatever push_color and white_icon define.
        assertEquals(activity.getColor(activity.getResources().getIdentifier("push_color", "color", pkg)),
                notification.color);
        assertEquals(activity.getResources().getIdentifier("white_icon", "drawable", pkg),
                notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        assertEquals(Notification.DEFAULT_ALL, notification.defaults);
        // Auto-cancel must be set, so that tapping dismisses the notification.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent tap = intentOf(notification.contentIntent);
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
        // Exact equality: the tap intent carries only reorder-to-front, which brings an existing
        // AppActivity forward.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, tap.getFlags());
    }
}
