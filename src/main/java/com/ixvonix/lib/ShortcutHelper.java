/*
 * Adds a home-screen shortcut that opens ThemeStoreActivity with the extra "from" set to
 * "shortcut", and can remove it again. createShortcutIfNeeded goes ahead only when
 * shouldCreateShortcut allows it. On API 26 and above it asks the launcher to pin a shortcut;
 * below that it broadcasts the legacy install intent. removeShortcut disables the shortcut by id
 * on API 26 and above, or broadcasts the legacy uninstall intent below that.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.text.TextUtils;

import com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.galaxy.corgi.R;
import com.bralerix.plugin.activity.ThemeStoreActivity;
import com.bralerix.plugin.manager.App;

import java.util.ArrayList;
import java.util.List;

public class ShortcutHelper {

    public static final String THEME_STORE_SHORTCUT_ID = "theme_store_shortcut_id";
    public static final String ACTION_INSTALL_SHORTCUT =
            "com.android.launcher.action.INSTALL_SHORTCUT";

    /**
     * The given id is used only to check for an existing pinned shortcut.
     */
    public static void createShortcutIfNeeded(@NonNull String shortcutId) {
        Context appContext = App.getAppContext();
        if (!shouldCreateShortcut(appContext, shortcutId)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requestPinShortcut(appContext);
        } else {
            installLegacyShortcut(appContext);
        }
    }

    private static void installLegacyShortcut(Context context) {
        Intent shortcutIntent = new Intent(ACTION_INSTALL_SHORTCUT);
        // Asks a legacy launcher not to add a second copy when one with the same name exists.
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.notification_bar_theme));
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_theme_store));
        Intent launcherIntent = new Intent();
        launcherIntent.setClass(context, ThemeStoreActivity.class);
        launcherIntent.putExtra("from", "shortcut");
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
        context.sendBroadcast(shortcutIntent);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void requestPinShortcut(Context context) {
        // If pinning is unsupported, the method does nothing and falls back to nothing.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            Intent intent = new Intent(context, ThemeStoreActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("from", "shortcut");
            String shortcutName = context.getString(R.string.notification_bar_theme);

            // The shortcut always uses THEME_STORE_SHORTCUT_ID, whatever id createShortcutIfNeeded
            // received.
            ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(context, THEME_STORE_SHORTCUT_ID)
                    .setIcon(IconCompat.createWithResource(context, R.drawable.ic_theme_store))
                    .setLongLabel(shortcutName)
                    .setShortLabel(shortcutName)
                    .setIntent(intent)
                    .build();

            try {
                // An IllegalStateException is swallowed, so a refused request leaves no shortcut
                // and reports nothing.
                ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, null);
            } catch (IllegalStateException e) {
                // Ignored.
            }
        }
    }

    public static void removeShortcut(Context context,
                                      @NonNull String shortcutId,
                                      Intent shortcutIntent,
                                      String shortcutName) {
        // On API 26 and above the pinned shortcut is disabled, which greys it out, rather than
        // removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager != null) {
                List<String> ids = new ArrayList<>();
                ids.add(shortcutId);
                shortcutManager.disableShortcuts(ids);
            }
        } else {
            // Uses the same name resource and target activity with the same extra as the install
            // broadcast, so the uninstall request matches the installed shortcut.
            Intent myShortcutIntent = new Intent(context, ThemeStoreActivity.class);
            myShortcutIntent.putExtra("from", "shortcut");
            Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.notification_bar_theme));
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myShortcutIntent);
            context.sendBroadcast(intent);
        }
    }

    private static boolean hasPinnedShortcut(@NonNull Context context, @NonNull String shortcutId) {
        if (TextUtils.isEmpty(shortcutId)) {
            return false;
        }

        // On API levels below 25 this always returns false, so only the stored flag can stop a
        // repeat there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager != null) {
                for (ShortcutInfo info : shortcutManager.getPinnedShortcuts()) {
                    if (info.getId().equals(shortcutId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean shouldCreateShortcut(@NonNull Context context, @NonNull String shortcutId) {
        // All four conditions must hold. Short-circuit order means the preference read comes first
        // and the full package scan in isCurrentPackageTheme runs last.
        return !PreferenceUtils.getBoolean(context, "pref_key_tried_create_shortcut", false)
                && !hasPinnedShortcut(context, shortcutId)
                && !PackageUtils.isAppInstalled(context, LauncherConfig.getLauncherPackageName())
                && LauncherThemeDetector.isCurrentPackageTheme(context);
    }
}
