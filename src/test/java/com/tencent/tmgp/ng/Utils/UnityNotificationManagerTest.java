/*
 * Tests the notification scheduler in two ways. The game's route calls its static methods by full
 * class name in a script; the direct route calls its broadcast receiver, with the running task and
 * process faked in ActivityManager's shadow to decide whether the game counts as on top.
 */
package com.tencent.tmgp.ng.Utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.tmgp.ng.AppStart;
import com.tencent.tmgp.ng.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityNotificationManagerTest {

    /**
     * A dotted name makes UnityPlayer call that class's static method. Only the app's own packages
     * are accepted, and this one is among them.
     */
    private static final String NOTIFICATIONS = "com.tencent.tmgp.ng.Utils.UnityNotificationManager.";

    @Test
    public void notificationsPostAtTheirTimeAndGoOnCancel() throws Exception {
        // Arguments are split at every comma, so titles and texts here must contain none. Harvest
        // must first appear after the second wait, not the first. Raid is cancelled straight after
        // being added and must never appear, and Energy must be posted at least twice before
        // everything is cancelled.
        String out = new AppStart().run(MainBaseActivityTest.AGREED + NOTIFICATIONS + "AddNotification(7,1500,Harvest,Your crops are ready); wait 200; wait 1500; "
                + NOTIFICATIONS + "AddRepeatingNotification(8,200,Energy,Energy is full,300); "
                + NOTIFICATIONS + "AddRepeatingNotification(9,500,Raid,The raid starts,300); "
                + NOTIFICATIONS + "CancelNotification(9); wait 1000; "
                + NOTIFICATIONS + "CancelNotifications()");
        assertTrue(out, out.contains("> wait 200\n> wait 1500\nNotification: Harvest | Your crops are ready\n"));
        // Splitting around the line gives more than two pieces only when it occurs at least twice
        // with text after the last one.
        assertTrue(out, out.split("Notification: Energy \\| Energy is full").length > 2);
        assertFalse(out, out.contains("Notification: Raid"));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // After CancelNotifications the manager must hold nothing, including the Harvest
        // notification that was already shown.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    /** The app's task lists MainActivity on top. */
    private static Context gameOnTopOfItsTask() {
        Context app = RuntimeEnvironment.getApplication();
        // Only the top activity of a single task is set, and it names the game's MainActivity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        return app;
    }

    @Test
    public void nothingIsPostedWhileTheGameIsOnTop() {
        Context app = gameOnTopOfItsTask();
        new UnityNotificationManager().onReceive(app, new Intent(app, UnityNotificationManager.class).putExtra("id", 7).putExtra("title", "Harvest"));
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void inTheBackgroundTheGamesOwnTaskStillGetsItsNotificationInAChannel() {
        Context app = gameOnTopOfItsTask();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = android.os.Process.myPid();
        // The same task is on top, but this process is reported as cached, and the notification
        // must now be posted. So the top task alone does not hold a notification back.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        new UnityNotificationManager().onReceive(app, new Intent(app, UnityNotificationManager.class).putExtra("id", 7).putExtra("title", "Harvest"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification posted = shadowOf(manager).getNotification(7);
        // The posted notification must name a channel that exists on the manager, so that channel
        // has to be created by the time it is posted.
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));
    }
}
