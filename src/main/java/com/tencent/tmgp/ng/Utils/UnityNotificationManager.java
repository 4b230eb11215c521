/*
 * Schedules local notifications with AlarmManager and shows them when an alarm fires.
 * AddNotification and AddRepeatingNotification pack the title, message, id and the sound, vibrate
 * and lights flags into a broadcast Intent aimed at this receiver, then register it under a
 * PendingIntent keyed by id. CancelNotification drops the alarm for one id, and
 * CancelNotifications removes notifications already shown. onReceive skips posting while
 * MainActivity is on top in the foreground; otherwise it builds a notification that opens
 * MainActivity. The static methods read MainActivity.SdkActivity, which must be non-null when they
 * are called.
 */
package com.tencent.tmgp.ng.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import com.tencent.tmgp.ng.MainActivity;

import java.util.List;

public class UnityNotificationManager extends BroadcastReceiver {

    /**
     * delay is in milliseconds from the current wall-clock time, and RTC_WAKEUP wakes the device
     * when the alarm is due. Example: a delay of 60000 fires about one minute after the call.
     * Scheduling the same id again replaces the earlier alarm.
     */
    public static void AddNotification(int id, long delay, String title, String message)
    {
        Activity activity = MainActivity.SdkActivity;
        AlarmManager alarm = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(activity, UnityNotificationManager.class);
        // The message is used as both ticker and body.
        notificationIntent.putExtra("ticker", message);
        notificationIntent.putExtra("title", title);
        notificationIntent.putExtra("message", message);
        notificationIntent.putExtra("id", id);
        notificationIntent.putExtra("sound", true);
        notificationIntent.putExtra("vibrate", true);
        notificationIntent.putExtra("lights", true);
        alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, GetPendingIntent(activity, id, notificationIntent));
        System.out.println("AddNotification");
    }

    /**
     * repeat is the interval in milliseconds between firings after the first one at now plus
     * delay. Example: delay 0 with repeat 86400000 fires now and then roughly daily. It keeps
     * firing until CancelNotification is called with the same id.
     */
    public static void AddRepeatingNotification(int id, long delay, String title, String message, long repeat)
    {
        Activity activity = MainActivity.SdkActivity;
        AlarmManager alarm = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(activity, UnityNotificationManager.class);
        notificationIntent.putExtra("ticker", message);
        notificationIntent.putExtra("title", title);
        notificationIntent.putExtra("message", message);
        notificationIntent.putExtra("id", id);
        notificationIntent.putExtra("sound", true);
        notificationIntent.putExtra("vibrate", true);
        notificationIntent.putExtra("lights", true);
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, repeat, GetPendingIntent(activity, id, notificationIntent));
        System.out.println("AddRepeatingNotification");
    }


    /**
     * A bare Intent is enough here because PendingIntent matching ignores extras. The same target
     * class and request code id find the alarm set by either Add method.
     */
    public static void CancelNotification(int id)
    {
        Activity activity = MainActivity.SdkActivity;
        AlarmManager alarm = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(activity, UnityNotificationManager.class);
        alarm.cancel(GetPendingIntent(activity, id, notificationIntent));
    }

    /**
     * Removes notifications this app has already posted. Alarms that are still pending are not
     * cancelled and will post later.
     */
    public static void CancelNotifications()
    {
        NotificationManager manager = (NotificationManager) MainActivity.SdkActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        manager.cancelAll();
    }

    /**
     * id is the request code, so alarms with different ids stay separate. FLAG_UPDATE_CURRENT
     * gives an existing matching PendingIntent the new extras, so a rescheduled id shows its new
     * text. From API 31 a mutability flag is required.
     */
    public static PendingIntent GetPendingIntent(Activity activity, int id, Intent intent) {
        return PendingIntent.getBroadcast(activity, id, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                        : PendingIntent.FLAG_UPDATE_CURRENT);
    }
    /**
     * Every call uses request code 0, so all notifications share one PendingIntent that opens
     * MainActivity. Before API 31 the flags are 0.
     */
    public static PendingIntent GetPendingIntent2(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getActivity(context, 0, intent, 0);
        }
    }

    /**
     * Compares the top activity's class name, not its package name. Returns false when the app's
     * process is not in the foreground (its own task still lists MainActivity on top then) or when
     * no task info is returned.
     */
    private boolean isForeground(Context cx, String activityClassName){
        ActivityManager am = (ActivityManager) cx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // Fills in the importance of this process, which is then compared with
        // IMPORTANCE_FOREGROUND.
        ActivityManager.getMyMemoryState(process);
        if(process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                && runningTaskInfo != null && runningTaskInfo.size() > 0){
            ComponentName componentInfo = runningTaskInfo. get(0).topActivity;
            return activityClassName.equals(componentInfo.getClassName());
        }
        return false;
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        // 当前程序处于前台时不显示通知
        if (isForeground(context, "com.tencent.tmgp.ng.MainActivity")) {
            // Returning here drops this firing. A one-shot alarm is not rescheduled, so that
            // notification never appears.
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String ticker = intent.getStringExtra("ticker");
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        // Missing extras fall back to false and 0, so an intent without them posts a silent
        // notification under id 0.
        boolean soundBool = intent.getBooleanExtra("sound", false);
        boolean vibrateBool = intent.getBooleanExtra("vibrate", false);
        boolean lightsBool = intent.getBooleanExtra("lights", false);
        int notificationID = intent.getIntExtra("id", 0);

        Intent startIntent = new Intent(context, MainActivity.class);

        PendingIntent contentIntent = GetPendingIntent2(context, startIntent);

        // From Android 8 a notification without a channel is dropped.
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is named after the app label, and creating an existing channel id again
            // keeps the user's settings for it. On Android 8 and later, those channel settings,
            // rather than the builder's sound, vibrate and lights calls, decide how the
            // notification alerts.
            notificationManager.createNotificationChannel(new NotificationChannel("unity_notifications",
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "unity_notifications");
        } else {
            builder = new Notification.Builder(context);
        }
        // Auto-cancel removes the notification when it is tapped, and the tap opens MainActivity
        // through contentIntent.
        builder
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
        ;

        if (ticker != null && ticker.length() > 0) {
            builder.setTicker(ticker);
        }
        if (soundBool) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        if (vibrateBool) {
            // The pattern waits 1000 ms, then vibrates for 1000 ms.
            builder.setVibrate(new long[]{1000, 1000});
        }
        if (lightsBool) {
            // The green light stays on for 3000 ms, then off for 3000 ms.
            builder.setLights(Color.GREEN, 3000, 3000);
        }

        Resources resources = context.getResources();
        // Both icons come from the drawable named push_icon, looked up by name at run time.
        // getIdentifier returns 0 when that drawable is missing from the package.
        int smallIconResID = resources.getIdentifier("push_icon","drawable",context.getPackageName());
        builder.setSmallIcon(smallIconResID);
        int largeIconResID = resources.getIdentifier("push_icon","drawable",context.getPackageName());
        Bitmap largeIcon = BitmapFactory.decodeResource(resources, largeIconResID);
        builder.setLargeIcon(largeIcon);

        // Posting with the same id replaces any notification still shown under that id.
        notificationManager.notify(notificationID, builder.build());
    }
}
