/*
 * Tests each path that can show the local push: the repeating alarm, the scheduled job and the
 * pre-Lollipop service. Further tests cover the due rule itself and how the app's push event
 * listener renames events for analytics. A shown push is recognised by what it leaves:
 * notification 1002, a stored last push time, and exactly one PUSH_SHOWN event.
 */
package com.bralerix.plugin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.bralerix.plugin.TestSupport;
import com.ixvonix.lib.LocalPushManager;
import com.ixvonix.lib.PreferenceUtils;
import com.smartcross.app.SmartCross;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {

    /**
     * The event a shown push logs. The SDK's "push"/"notify" becomes theme_push/notify_show, with
     * an empty label and the app's package as pkgName.
     */
    private static final String PUSH_SHOWN = "theme_push/notify_show label= params={pkgName="
            + "com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.galaxy.corgi}";

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestSupport.resetNotificationToolManager();
    }

    @Test
    public void alarmShowsThePushOnlyWhenDue() throws Exception {
        // Moving the first launch back by exactly FIRST_PUSH_DELAY makes the first push due now,
        // because the check uses >=.
        PreferenceUtils.put(app, "pref_key_first_launch_time",
                System.currentTimeMillis() - LocalPushManager.FIRST_PUSH_DELAY);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // This is the alarm that app start set. Sending its PendingIntent does what the system
        // does when the alarm fires.
        PendingIntent alarm = shadowOf(alarmManager).getNextScheduledAlarm().operation;

        alarm.send();
        // The broadcast is delivered on the main looper, so that looper must be idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertPushShown();
        // The push just shown is recent, so the next alarm shows nothing.
        alarm.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Still one event, since the second send found the push not due.
        assertEquals(1, Collections.frequency(TestSupport.events(), PUSH_SHOWN));
    }

    @Test
    public void jobShowsThePushAndSchedulesTheNextDay() {
        JobScheduler jobScheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job id 1 is the one app start scheduled, and its first run waits FIRST_PUSH_DELAY.
        assertEquals(LocalPushManager.FIRST_PUSH_DELAY, jobScheduler.getPendingJob(1).getMinLatencyMillis());

        LocalPushSchedulerScheduler job = Robolectric.buildService(LocalPushSchedulerScheduler.class).create().get();
        // Returning true leaves the job marked as running. No reschedule is requested, because the
        // job schedules its next run itself.
        assertTrue(job.onStartJob(null));
        assertFalse(shadowOf(job).getIsRescheduleNeeded());

        assertPushShown();
        // After a push, the pending job's latency becomes one full interval.
        assertEquals(LocalPushManager.PUSH_INTERVAL, jobScheduler.getPendingJob(1).getMinLatencyMillis());
    }

    @Test
    public void serviceShowsOnePushAfterTheDelayUntilDestroyed() {
        // Two start commands reach one service. The count of one push below shows that the second
        // start adds no second timer.
        ServiceController<LocalPushService> service =
                Robolectric.buildService(LocalPushService.class).create().startCommand(0, 1).startCommand(0, 2);
        // Advancing the main looper by the delay runs what the service scheduled for that time.
        shadowOf(Looper.getMainLooper()).idleFor(LocalPushManager.FIRST_PUSH_DELAY, TimeUnit.MILLISECONDS);
        assertPushShown();

        service.destroy();
        // A further full interval passes after destroy with no second push, so destroying stops
        // the pending repeat.
        shadowOf(Looper.getMainLooper()).idleFor(LocalPushManager.PUSH_INTERVAL, TimeUnit.MILLISECONDS);
        assertEquals(1, Collections.frequency(TestSupport.events(), PUSH_SHOWN));
    }

    @Test
    public void pushIsDueAfterTheFirstDelayThenEachInterval() {
        long now = System.currentTimeMillis();
        // The first launch is set 60,000 ms short of the delay. The checked call shows nothing,
        // while the unchecked one shows the push anyway.
        PreferenceUtils.put(app, "pref_key_first_launch_time", now - LocalPushManager.FIRST_PUSH_DELAY + 60000);
        assertFalse(checkShows(true));
        assertTrue(checkShows(false));

        // Now a last push time is stored, so the interval rule applies. One minute short is not
        // due, and exactly one interval is due because the check uses >=.
        PreferenceUtils.put(app, "last_push_time", now - LocalPushManager.PUSH_INTERVAL + 60000);
        assertFalse(checkShows(true));
        PreferenceUtils.put(app, "last_push_time", now - LocalPushManager.PUSH_INTERVAL);
        assertTrue(checkShows(true));
    }

    @Test
    public void appMapsPushEventsToAnalyticsNames() {
        // The "push"/"source" pair is renamed to theme_push/notify_click.
        SmartCross.getConfigInstance().getEventListener().onEvent(app, "push", "source", "x", null);
        Bundle bundle = new Bundle();
        bundle.putString("theme", "corgi");
        bundle.putInt("count", 5);
        bundle.putString("pkgName", "other");
        // Unknown names pass through unchanged. The assertions below show that string values
        // become params, the int is dropped, and pkgName is overwritten with the app's package.
        SmartCross.getConfigInstance().getEventListener().onEvent(app, "sdk", "unknown", "x", bundle);

        assertTrue(TestSupport.events().contains("theme_push/notify_click label=x params={pkgName="
                + app.getPackageName() + "}"));
        String event = TestSupport.events().get(TestSupport.events().size() - 1);
        assertTrue(event, event.startsWith("sdk/unknown label=x params={"));
        assertTrue(event, event.contains("theme=corgi") && event.contains("pkgName=" + app.getPackageName()));
        assertFalse(event, event.contains("count"));
    }

    /**
     * Whether checkAndShowPush shows a push, seen from the last push time it stores.
     */
    private boolean checkShows(boolean check) {
        long before = PreferenceUtils.getLong(app, "last_push_time", 0L);
        LocalPushManager.getInstance(app).checkAndShowPush(app, check);
        // This works because showPush stores the current time on every show, which differs from
        // the earlier stored value.
        return PreferenceUtils.getLong(app, "last_push_time", 0L) != before;
    }

    private void assertPushShown() {
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notificationManager).getNotification(1002));
        assertTrue(PreferenceUtils.getLong(app, "last_push_time", 0L) > 0);
        assertEquals(1, Collections.frequency(TestSupport.events(), PUSH_SHOWN));
    }
}
