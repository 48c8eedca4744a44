/*
 * Decides whether a local push is due and posts it, taking its tap target, small icon and event
 * listener from the push SDK's config. checkAndShowPush either skips the check or asks isPushDue,
 * which reads the first launch time and the last push time through PreferenceUtils. showPush posts
 * the notification and then stores a new last push time, so the next check counts from it. The
 * first push waits FIRST_PUSH_DELAY after the first launch, and each later one waits PUSH_INTERVAL
 * after the previous push.
 */
package com.ixvonix.lib;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.galaxy.corgi.R;
import com.smartcross.app.SmartCross;

/**
 * Shows the local push, with what its callers configured in the push SDK, and decides when one is
 * due.
 */
public class LocalPushManager {

    /**
     * The first push comes this long after the first launch.
     */
    public static final long FIRST_PUSH_DELAY = 4 * 60 * 60 * 1000L;
    /**
     * 24 hours in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    public static final long PUSH_INTERVAL = 24 * 60 * 60 * 1000L;

    /**
     * One fixed id, so a new push replaces one still on screen instead of stacking beside it.
     */
    private static final int PUSH_NOTIFICATION_ID = 1002;
    private static LocalPushManager instance;

    public static synchronized LocalPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalPushManager();
        }
        return instance;
    }

    /**
     * With check set, the push is shown only when it is due; without it, always.
     */
    public void checkAndShowPush(Context context, boolean check) {
        if (!check || isPushDue(context)) {
            showPush(context);
        }
    }

    private boolean isPushDue(Context context) {
        long now = System.currentTimeMillis();
        // 0 means that no push has been shown yet.
        long lastPushTime = PreferenceUtils.getLong(context, "last_push_time", 0L);
        if (lastPushTime == 0) {
            // With no first launch time stored, the default is now, so the difference is 0 and
            // nothing is due. Example: a first launch 5 hours ago gives 18,000,000 >= 14,400,000,
            // so the push is due.
            return now - PreferenceUtils.getLong(context, "pref_key_first_launch_time", now) >= FIRST_PUSH_DELAY;
        }
        // Example: a last push 23 hours ago gives 82,800,000 < 86,400,000, so it is not due yet.
        return now - lastPushTime >= PUSH_INTERVAL;
    }

    public void showPush(Context context) {
        SmartCross.Config config = SmartCross.getConfigInstance();
        // Channels must exist before posting on Android O and later, so they are created on every
        // show.
        NotificationChannelHelper.createChannels(context);
        Intent intent = new Intent(context, config.getSplashActivity());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                NotificationChannelHelper.PUSH_CHANNEL_ID)
                .setSmallIcon(config.getSmallIcon())
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.local_push_text))
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(PUSH_NOTIFICATION_ID, builder.build());
        // The time is stored only after posting, which is what moves the next due check a full
        // interval ahead.
        PreferenceUtils.put(context, "last_push_time", System.currentTimeMillis());
        PushEvents.Listener listener = config.getEventListener();
        // The listener is optional. Without one the push is still shown, but no event is reported.
        if (listener != null) {
            listener.onEvent(context.getApplicationContext(), EventNames.PUSH, "notify", "", null);
        }
    }
}
