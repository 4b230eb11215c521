package com.tencent.tmgp.ng.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.tencent.tmgp.ng.AppStart;
import com.tencent.tmgp.ng.MainActivity;
import com.tencent.tmgp.ng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityNotificationManagerTest {

    private static final String NOTIFICATIONS = "com.tencent.tmgp.ng.Utils.UnityNotificationManager.";
    private final List<Notification> seen = new ArrayList<>();

    /** The alarm service firing what is due, and the status bar, which prints each new notification. */
    private boolean system(Activity activity) {
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        boolean fired = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            long now = alarm.getType() <= AlarmManager.RTC ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
            if (alarm.getTriggerAtMs() <= now) {
                alarms.fireAlarm(alarm);
                fired = true;
            }
        }
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (!seen.contains(n)) {
                seen.add(n);
                System.out.println("Notification: " + n.extras.getString(Notification.EXTRA_TITLE) + " | " + n.extras.getString(Notification.EXTRA_TEXT));
            }
        }
        return fired;
    }

    @Test
    public void notificationsPostAtTheirTimeAndGoOnCancel() throws Exception {
        AppStart start = new AppStart();
        start.others.add(this::system);
        String out = start.run(MainBaseActivityTest.AGREED + NOTIFICATIONS + "AddNotification(7,1500,Harvest,Your crops are ready); wait 200; wait 1500; "
                + NOTIFICATIONS + "AddRepeatingNotification(8,200,Energy,Energy is full,300); "
                + NOTIFICATIONS + "AddRepeatingNotification(9,500,Raid,The raid starts,300); "
                + NOTIFICATIONS + "CancelNotification(9); wait 1000; "
                + NOTIFICATIONS + "CancelNotifications()");
        assertTrue(out, out.contains("> wait 200\n> wait 1500\nNotification: Harvest | Your crops are ready\n"));
        assertTrue(out, out.split("Notification: Energy \\| Energy is full").length > 2);
        assertFalse(out, out.contains("Notification: Raid"));
        assertEquals(R.drawable.push_icon, seen.get(0).getSmallIcon().getResId());
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void nothingIsPostedWhileTheGameIsOnTop() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        new UnityNotificationManager().onReceive(app, new Intent(app, UnityNotificationManager.class).putExtra("id", 7).putExtra("title", "Harvest"));
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }
}
