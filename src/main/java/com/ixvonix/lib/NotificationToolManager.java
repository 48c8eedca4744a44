/*
 * Keeps one ongoing notification (id 1001) with flashlight and Wi-Fi toggles and buttons for three
 * tool activities. It rebuilds that notification whenever the flash state, the Wi-Fi state or the
 * show-tool preference changes. The lazily created singleton registers itself as a preference
 * listener and a Wi-Fi state receiver when it is first built. Every change goes through
 * refreshNotificationAsync, which checks its gating conditions on the caller's thread and then
 * posts showNotification to App's worker handler. showNotification either builds and posts the
 * RemoteViews notification or cancels it, and it sends a show or dismiss event only when asked to.
 */
package com.ixvonix.lib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.galaxy.corgi.R;
import com.bralerix.plugin.activity.MainActivity;
import com.bralerix.plugin.manager.App;
import com.bralerix.plugin.tools.ToolService;
import com.bralerix.plugin.tools.ToolTargetEmojiSendingActivity;
import com.bralerix.plugin.tools.ToolTargetLuckyBoxActivity;
import com.bralerix.plugin.tools.ToolTargetThemeActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NotificationToolManager implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * When this key has no stored value, the notification is shown, because the read in
     * showNotification defaults to true.
     */
    public static final String PREF_SHOW_NOTIFICATION_TOOL = "pref_show_notification_tool";

    public static final boolean ENABLED = true;

    /**
     * Created on first getInstance call and guarded by the class lock.
     */
    @Nullable
    private static NotificationToolManager instance;

    /**
     * Both start false and change only through their setters. Each one picks its toggle's icon and
     * the action that a tap sends.
     */
    private boolean flashOn;
    private boolean wifiOn;
    private NotificationManager notificationManager;
    /**
     * The listeners are held weakly so this list does not keep them alive. All access is
     * synchronized on the list itself.
     */
    private final List<WeakReference<FlashListener>> flashListeners = new ArrayList<>();

    public interface FlashListener {
        void onFlashChanged(boolean isOn);
    }

    /**
     * Runs once per process through getInstance. Field initializers run before the constructor
     * body, so wifiReceiver is already set when it is registered here.
     */
    private NotificationToolManager() {
        Context context = App.getAppContext();
        registerPreferenceListener(context);
        context.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }

    /**
     * Cleared references are skipped but stay in the list.
     */
    private void notifyFlashListeners(boolean isOn) {
        synchronized (flashListeners) {
            for (WeakReference<FlashListener> ref : flashListeners) {
                FlashListener listener = ref.get();
                if (listener != null) {
                    listener.onFlashChanged(isOn);
                }
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other keys are ignored. trackEvent is true, so switching the preference reports show or
        // dismiss.
        if (PREF_SHOW_NOTIFICATION_TOOL.equals(key)) {
            refreshNotification(App.getAppContext(), true);
        }
    }

    private void registerPreferenceListener(Context context) {
        PreferenceUtils.getPreferences(context).registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Only the preference listener is removed; the Wi-Fi receiver stays registered.
     */
    public void unregisterPreferenceListener(Context context) {
        PreferenceUtils.getPreferences(context).unregisterOnSharedPreferenceChangeListener(this);
    }

    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the current Wi-Fi state on each state-change broadcast, and setWifiOn ignores
            // repeats.
            if (intent != null && WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                setWifiOn(WifiHelper.isWifiEnabled(context));
            }
        }
    };

    /**
     * Synchronized, so two threads cannot build two instances that would each register their
     * listener and receiver.
     */
    public static synchronized NotificationToolManager getInstance() {
        if (instance == null) {
            instance = new NotificationToolManager();
        }
        return instance;
    }

    public void setFlashOn(boolean on) {
        // Setting the same value again does nothing, which avoids a rebuild. Listeners hear of a
        // change before the notification refresh is queued.
        if (flashOn != on) {
            flashOn = on;
            notifyFlashListeners(on);
            refreshNotification(App.getAppContext(), false);
        }
    }

    public void setWifiOn(boolean on) {
        if (wifiOn != on) {
            wifiOn = on;
            refreshNotification(App.getAppContext(), false);
        }
    }

    /**
     * Caches the system service after the first lookup.
     */
    @NonNull
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public void refreshNotification(@Nullable final Context context, final boolean trackEvent) {
        // Never forces a clear and always goes through the gating checks.
        refreshNotificationAsync(context, trackEvent, false);
    }

    private void showNotification(@Nullable final Context context, final boolean trackEvent,
                                  boolean forceClear) {
        SharedPreferences preferences = PreferenceUtils.getPreferences(context);
        // A null preferences object takes the else branch, which cancels the notification.
        if (preferences != null && preferences.getBoolean(PREF_SHOW_NOTIFICATION_TOOL, true)) {
            // Both flags are true only on API 24 and 25.
            final boolean is_emui = Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
            final boolean use_decorate_layout = Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
            try {
                // On those levels, a forced refresh removes the old notification before the new
                // one is posted.
                if (is_emui && forceClear) {
                    getNotificationManager().cancel(1001);
                }

                // The view is rebuilt from scratch each time, so every icon and click target is
                // set again below.
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.resident_notification_layout);

                int flashIcon = flashOn ? R.drawable.ic_flashlight_on : R.drawable.ic_flashlight_off;
                // A tap sends the opposite of the current state: with flashOn true, the icon shows
                // on and the tap sends NOTIFICATION_FLASH_OFF.
                ToolService.ToolAction flashToolAction = flashOn ? ToolService.ToolAction.NOTIFICATION_FLASH_OFF : ToolService.ToolAction.NOTIFICATION_FLASH_ON;
                bindToolService(context, remoteViews, R.id.notification_flash_container,
                        R.id.notification_flash_image, flashIcon, ToolService.class,
                        flashToolAction);


                int wifiIcon = wifiOn ? R.drawable.ic_wifi_on : R.drawable.ic_wifi_off;
                ToolService.ToolAction wifiToolAction = wifiOn ? ToolService.ToolAction.NOTIFICATION_WIFI_OFF : ToolService.ToolAction.NOTIFICATION_WIFI_ON;
                bindToolService(context, remoteViews, R.id.notification_wifi_container,
                        R.id.notification_wifi_image, wifiIcon, ToolService.class,
                        wifiToolAction);

                bindToolActivity(context, remoteViews, R.id.notification_theme_container,
                        R.id.notification_theme_image, R.drawable.ic_theme_store, ToolTargetThemeActivity.class);

                bindToolActivity(context, remoteViews, R.id.notification_emoji_container,
                        R.id.notification_emoji_image, R.drawable.ic_emoji, ToolTargetEmojiSendingActivity.class);

                bindToolActivity(context, remoteViews, R.id.notification_lucky_box_container,
                        R.id.notification_lucky_box_image, R.drawable.notification_ic_lucky_box, ToolTargetLuckyBoxActivity.class);

                // Channels must exist before posting, because on API 26 and above a notification
                // on a missing channel is not shown.
                NotificationChannelHelper.createChannels(context);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannelHelper.TOOLS_CHANNEL_ID);
                builder.setPriority(NotificationCompat.PRIORITY_LOW)
                        .setSmallIcon(R.drawable.ic_theme)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.app_name));

                // API 24 and 25 use setCustomContentView; other levels use setContent.
                if (use_decorate_layout) {
                    builder.setCustomContentView(remoteViews);
                } else {
                    builder.setContent(remoteViews);
                }
                Intent showIntent = createIntent(context, MainActivity.class);
                // NEW_TASK is needed because the activity is started from a notification, outside
                // any activity task.
                showIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent showPendingIntent = createActivityPendingIntent(context, showIntent);
                builder.setContentIntent(showPendingIntent);
                // Ongoing, not auto-cancelled, and alerting only once, so repeated rebuilds stay
                // silent. The delete intent tells ToolService when the notification is dismissed.
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setOnlyAlertOnce(true)
                        .setSound(null)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setDeleteIntent(createDeleteIntent(context));

                Notification notification = builder.build();

                // Reusing id 1001 replaces the existing notification instead of adding another.
                getNotificationManager().notify(1001, notification);
                if (trackEvent) {
                    EventTracker.sendEvent(context, EventNames.TOOL_NOTIFICATION,
                            "", EventNames.SHOW, null);
                }
            } catch (Exception e) {
                // Any failure is swallowed. The notification stays as it was and no event is sent.
                e.printStackTrace();
            }
        } else {
            getNotificationManager().cancel(1001);
            if (trackEvent) {
                EventTracker.sendEvent(App.getAppContext(), EventNames.TOOL_NOTIFICATION,
                        "", EventNames.DISMISS_ACTION, null);
            }
        }
    }

    public void refreshNotificationAsync(@Nullable final Context context, final boolean trackEvent,
                                         final boolean forceClear) {
        // Returns without posting work when the context is null, the launcher package is
        // installed, or this app is not the active theme. In those cases an existing notification
        // is left as it is.
        if (context == null || PackageUtils.isAppInstalled(context,
                LauncherConfig.getLauncherPackageName()) || !LauncherThemeDetector.isCurrentPackageTheme(context)) {
            return;
        }
        App.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                showNotification(context, trackEvent, forceClear);
            }
        });
    }

    public void cancelNotification() {
        // Fetches the manager first, so a notification left by an earlier process is cancelled too.
        if (getNotificationManager() != null) {
            notificationManager.cancel(1001);
        }
    }

    /**
     * Uses request code 0 with no flags, unlike the button intents.
     */
    private PendingIntent createDeleteIntent(@NonNull Context context) {
        Intent deleteIntent = new Intent(context, ToolService.class);
        deleteIntent.setAction(ToolService.ACTION_NOTIFICATION_DELETED);
        return PendingIntent.getService(context, 0, deleteIntent, 0);
    }

    @NonNull
    private Intent createIntent(@NonNull Context context, @NonNull Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        return intent;
    }

    private void bindToolActivity(@NonNull Context context,
                                  @NonNull RemoteViews remoteViews,
                                  @IdRes int containerId, @IdRes int imageId,
                                  @DrawableRes int image,
                                  @NonNull Class<?> cls) {
        Intent intent = createIntent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = createActivityPendingIntent(context, intent);
        bindToolButton(remoteViews, containerId, imageId, image, pendingIntent);
    }


    private void bindToolService(@NonNull Context context,
                                 @NonNull RemoteViews remoteViews,
                                 @IdRes int containerId, @IdRes int imageId,
                                 @DrawableRes int image,
                                 @NonNull Class<?> cls,
                                 @NonNull ToolService.ToolAction action) {
        Intent intent = createIntent(context, cls);
        // The enum constant's name, for example NOTIFICATION_WIFI_ON, becomes the intent action.
        intent.setAction(action.name());
        PendingIntent pendingIntent = createServicePendingIntent(context, intent);
        bindToolButton(remoteViews, containerId, imageId, image, pendingIntent);
    }

    private PendingIntent createActivityPendingIntent(@NonNull Context context,
                                                      @NonNull Intent intent) {
        // The request code is the current time cast to int, so it wraps and can be negative.
        // FLAG_UPDATE_CURRENT replaces the extras of an equal PendingIntent.
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createServicePendingIntent(@NonNull Context context,
                                                     @NonNull Intent intent) {
        return PendingIntent.getService(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void bindToolButton(@NonNull RemoteViews remoteViews,
                                @IdRes int containerId, @IdRes int imageId,
                                @DrawableRes int image,
                                @NonNull PendingIntent pendingIntent) {
        // The icon goes on the image view, while the click target covers the whole container.
        remoteViews.setImageViewResource(imageId, image);
        remoteViews.setOnClickPendingIntent(containerId, pendingIntent);
    }
}
