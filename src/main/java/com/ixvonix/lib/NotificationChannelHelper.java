/*
 * Registers two notification channels, a quiet one for the tools notification and a
 * default-importance one for pushes. Below Android O it does nothing, since channels do not exist
 * there. Callers run it before posting, and creating a channel that already exists is accepted by
 * the platform.
 */
package com.ixvonix.lib;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.galaxy.corgi.R;

/**
 * Creates the app's notification channels, which Android O and later need before notifying.
 */
public class NotificationChannelHelper {

    public static final String TOOLS_CHANNEL_ID = "Tools";
    /**
     * Builders pass these ids. On O and later, a notification naming an unregistered channel is
     * not shown.
     */
    public static final String PUSH_CHANNEL_ID = "Push";

    public static void createChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The tools notification is always there, so it stays quiet.
            NotificationChannel tools = new NotificationChannel(TOOLS_CHANNEL_ID,
                    context.getString(R.string.channel_tools), NotificationManager.IMPORTANCE_LOW);
            // A null sound means the channel plays none.
            tools.setSound(null, null);
            manager.createNotificationChannel(tools);
            manager.createNotificationChannel(new NotificationChannel(PUSH_CHANNEL_ID,
                    context.getString(R.string.channel_push), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
