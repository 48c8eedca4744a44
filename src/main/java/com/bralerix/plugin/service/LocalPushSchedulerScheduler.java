/*
 * Shows a local push each time the job runs and keeps the chain going. onStartJob initialises the
 * push library and shows a push, schedules the following run through scheduleNextPush, then
 * finishes. scheduleNextPush chooses the first-push delay when no "last_push_time" is stored, and
 * the regular interval otherwise. It always uses job ID 1, so each schedule replaces any pending
 * job with that ID.
 */
package com.bralerix.plugin.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.galaxy.corgi.R;
import com.ixvonix.lib.LocalPushManager;
import com.ixvonix.lib.PreferenceUtils;
import com.bralerix.plugin.activity.MainActivity;
import com.bralerix.plugin.activity.SplashActivity;
import com.smartcross.app.SmartCross;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LocalPushSchedulerScheduler extends JobService {


    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning true asks the system to reschedule the job if it is stopped before finishing.
        return true;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // If no application context is available, no push is shown and no next job is scheduled.
        // The chain then stops until scheduleNextPush is called again.
        Context context = null;
        if (getApplication() != null) {
            context = getApplication().getApplicationContext();
        }
        if (context != null) {
            SmartCross.init(context);
            SmartCross.getConfigInstance()
                    .setSmallIcon(R.drawable.ic_theme)
                    .setMainActivity(MainActivity.class)
                    .setSplashActivity(SplashActivity.class)
                    .setNotificationEnabled(false);
            LocalPushManager.getInstance(context).showPush(context);
            scheduleNextPush(context);
            // The next run is the job scheduled just above, so no backoff reschedule is asked for.
            jobFinished(jobParameters, false);
        }
        // The work runs synchronously. When a context was found, jobFinished has already been
        // called before this return.
        return true;
    }

    public static void scheduleNextPush(Context context) {
        long lastPushTime = PreferenceUtils.getLong(context,
                "last_push_time", 0L);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            long triggerMills;
            // A stored value of 0, the default when the key is missing, selects FIRST_PUSH_DELAY.
            if (lastPushTime == 0) {
                triggerMills = LocalPushManager.FIRST_PUSH_DELAY;
            } else {
                triggerMills = LocalPushManager.PUSH_INTERVAL;
            }
            // The minimum latency and the override deadline are equal, so the job is due exactly
            // triggerMills after scheduling. setPersisted keeps it across device reboots.
            jobScheduler.schedule(new JobInfo.Builder(1,
                    new ComponentName(context, LocalPushSchedulerScheduler.class))
                    .setMinimumLatency(triggerMills)
                    .setOverrideDeadline(triggerMills)
                    .setPersisted(true)
                    .setBackoffCriteria(JobInfo.DEFAULT_INITIAL_BACKOFF_MILLIS, JobInfo.BACKOFF_POLICY_LINEAR)
                    .build());
        }
    }
}
