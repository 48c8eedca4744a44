/*
 * Starts the application and follows the launch intent through each screen it opens, then prints
 * and checks what startup left behind. launcherEntryStartsTheApp reads the stored first launch
 * time, the four ad unit id lists, and the notifications, pending jobs, alarms and events logged.
 * It asserts that MainActivity is the screen that stays. laterStartKeepsTheFirstLaunchTime runs
 * onCreate again over a stored time and shows that the time survives.
 */
package com.bralerix.plugin.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralerix.plugin.TestSupport;
import com.bralerix.plugin.activity.MainActivity;
import com.ixvonix.lib.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;

/**
 * Starts the app as a user does, from its launcher entry, and prints what App.onCreate stored, what
 * opens, the notifications posted, the jobs and alarms set and the events logged. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() throws Exception {
        // NotificationToolManager's singleton would otherwise keep this test's application into
        // the next test, so it is cleared after each one.
        TestSupport.resetNotificationToolManager();
    }

    @Test
    public void launcherEntryStartsTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("first launch time: " + PreferenceUtils.getLong(app, "pref_key_first_launch_time", 0L));
        System.out.println("ad unit ids: " + App.splashAdUnitIds + " " + App.applyAdUnitIds + " "
                + App.nativeDetailAdUnitIds + " " + App.bannerActiveAdUnitIds);
        // Starts where the home screen would, at the launch intent of the app's own package.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Each screen that opens another is followed to the one that stays.
        while (intent != null) {
            // setup drives the activity through onCreate and on to resumed. getNextStartedActivity
            // then returns the intent it started, or null, which ends the loop. Example: the entry
            // screen starts MainActivity, MainActivity starts nothing, so activity ends as
            // MainActivity.
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            intent = shadowOf(activity).getNextStartedActivity();
            System.out.println("opened: " + activity.getClass().getName() + " \"" + activity.getTitle()
                    + "\"" + visibleText(activity.getWindow().getDecorView()));
        }
        // Work posted to the app's worker handler runs only when its looper is idled, so anything
        // it posts or logs appears only after this.
        TestSupport.idleWorker();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            System.out.println("notification on channel " + notification.getChannelId() + ": "
                    + notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        }
        // The minimum latency shows when each job first runs. The push job waits FIRST_PUSH_DELAY
        // on its first run.
        for (JobInfo job : ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            System.out.println("job " + job.getId() + ": " + job.getService().getClassName()
                    + " in " + job.getMinLatencyMillis() + " ms");
        }
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // alarm.operation is the PendingIntent. Its saved intent names the component the alarm
        // reaches.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            System.out.println("alarm every " + alarm.interval + " ms: "
                    + shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        for (String event : TestSupport.events()) {
            System.out.println("event: " + event);
        }

        assertEquals(MainActivity.class, activity.getClass());
        assertTrue(PreferenceUtils.contains(app, "pref_key_first_launch_time"));
        // Each list holds the two numbered ids first and then the default one, matching the
        // placement's resource order.
        assertEquals(Arrays.asList("splash_1", "splash_2", "splash"), App.splashAdUnitIds);
        assertEquals(Arrays.asList("apply_1", "apply_2", "apply"), App.applyAdUnitIds);
        assertEquals(Arrays.asList("native_detail_1", "native_detail_2", "native_detail"), App.nativeDetailAdUnitIds);
        assertEquals(Arrays.asList("banner_active_1", "banner_active_2", "banner_active"), App.bannerActiveAdUnitIds);
        // launcher_install is false because the launcher package is not installed in this
        // environment.
        assertTrue(TestSupport.events().contains("MAIN_PAGE/create label=null params={launcher_install=false}"));
    }

    @Test
    public void laterStartKeepsTheFirstLaunchTime() {
        App app = (App) RuntimeEnvironment.getApplication();
        // A value stored before onCreate runs again must come through unchanged.
        PreferenceUtils.put(app, "pref_key_first_launch_time", 1234L);
        app.onCreate();
        assertEquals(1234L, PreferenceUtils.getLong(app, "pref_key_first_launch_time", 0L).longValue());
        // The application had already run onCreate once, so size 3 rather than 6 shows the list
        // was rebuilt and not appended to.
        assertEquals(3, App.splashAdUnitIds.size());
    }

    /**
     * Collects the text of every shown TextView in the tree, depth first, each as " [text]".
     * Hidden views and non-text leaves add nothing.
     */
    private static String visibleText(View view) {
        if (view instanceof TextView && view.isShown()) {
            return " [" + ((TextView) view).getText() + "]";
        }
        String text = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text += visibleText(((ViewGroup) view).getChildAt(i));
            }
        }
        return text;
    }
}
