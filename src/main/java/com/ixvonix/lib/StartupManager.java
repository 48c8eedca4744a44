/*
 * Starts the app's background work from the application context. It schedules the local push
 * through a job on Lollipop and later, or through a service below that. It then sets a repeating
 * alarm aimed at AlarmPushReceiver and refreshes the tools notification.
 */
package com.ixvonix.lib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bralerix.plugin.manager.App;
import com.bralerix.plugin.receiver.AlarmPushReceiver;
import com.bralerix.plugin.service.LocalPushSchedulerScheduler;
import com.bralerix.plugin.service.LocalPushService;

/**
 * Starts, at app start, what runs in the background: the local pushes and the tools notification.
 */
public class StartupManager {

    private static StartupManager instance;

    public static synchronized StartupManager getInstance() {
        if (instance == null) {
            instance = new StartupManager();
        }
        return instance;
    }

    public void start() {
        Context appContext = App.getAppContext();
        // JobScheduler exists only from Lollipop on, so older versions fall back to a service that
        // times the push itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LocalPushSchedulerScheduler.scheduleNextPush(appContext);
        } else {
            appContext.startService(new Intent(appContext, LocalPushService.class));
        }
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with the same receiver intent yields an equal PendingIntent on each
        // start, so the alarm set below replaces the earlier one instead of adding another.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(appContext, 0,
                new Intent(appContext, AlarmPushReceiver.class), 0);
        // It first fires one interval from now and then about every 24 hours. Because it is
        // inexact, the system may batch it and shift the time.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + LocalPushManager.PUSH_INTERVAL, LocalPushManager.PUSH_INTERVAL, alarmIntent);
        NotificationToolManager.getInstance().refreshNotification(appContext, false);
    }
}
