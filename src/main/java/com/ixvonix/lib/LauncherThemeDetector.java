/*
 * Decides whether the running app is the active launcher theme among the theme packages installed
 * on the device. findActiveThemePackage scans every installed package and keeps those whose name
 * starts with one of eight fixed prefixes and whose meta-data does not opt out. From these it
 * picks the one installed first. isCurrentPackageTheme compares that package with this app's own
 * package name, and NotificationToolManager and ShortcutHelper use the result to gate their work.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;

public class LauncherThemeDetector {

    /**
     * A prefix with no trailing dot also matches a longer last segment: the STYLISH_THEME_PREFIX
     * value matches a package whose name continues past "launcher" with more letters.
     */
    private static final String FREE_WALLPAPER_PREFIX = "com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme";
    private static final String LIVE_WALLPAPER_PREFIX = "com.live.wallpaper.free.background.phone.launcher.theme";
    private static final String HD_WALLPAPERS_PREFIX = "com.hd.wallpapers.background.lively.emoji.launcher.theme";
    private static final String WALLPAPERS_LIVE_PREFIX = "com.wallpapers.live.background.smart.homescreen.launcher.theme";
    private static final String PHONE_WALLPAPERS_PREFIX = "com.phone.wallpapers.live.background.smart.launcher.theme";
    private static final String LAUNCHER_WALLPAPERS_PREFIX = "com.launcher.wallpapers.free.layout.emoji.color.phone.themes.";
    private static final String COOL_HD_WALLPAPERS_PREFIX = "com.cool.hd.wallpapers.gravity.live.launcher.theme.";
    private static final String STYLISH_THEME_PREFIX = "com.stylish.theme.hd.wallpaper.launcher";

    /**
     * Returns false when no package qualifies, because equals(null) is false.
     */
    public static boolean isCurrentPackageTheme(Context context) {
        String themePackage = findActiveThemePackage(context);
        return context.getPackageName().equals(themePackage);
    }

    private static String findActiveThemePackage(@NonNull Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos;

        String packageName = null;
        // Starts at Long.MAX_VALUE so the first qualifying package always wins its comparison.
        long minTime = Long.MAX_VALUE;

        // GET_META_DATA fills applicationInfo.metaData. Without it the bundle would be null, and
        // every theme package would pass the opt-in check below.
        packageInfos = pm.getInstalledPackages(PackageManager.GET_META_DATA);
        for (PackageInfo packInfo : packageInfos) {
            if (isThemePackage(packInfo.packageName)) {
                Bundle bundle = packInfo.applicationInfo.metaData;
                // A package with no meta-data bundle counts as opted in. A package with a bundle
                // that lacks the key counts as opted out, because getBoolean defaults to false.
                boolean supportSwitchTheme = true;
                if (bundle != null) {
                    supportSwitchTheme = bundle.getBoolean("supportActiveLauncherTheme", false);
                }

                if (!supportSwitchTheme) {
                    continue;
                }

                // Example: install times 500 and 300 give the package installed at 300. The strict
                // < keeps the package listed first when two times are equal.
                if (packInfo.firstInstallTime < minTime) {
                    minTime = packInfo.firstInstallTime;
                    packageName = packInfo.packageName;
                }
            }
        }

        return packageName;
    }

    private static boolean isThemePackage(String pkg) {
        return !TextUtils.isEmpty(pkg)
                && (pkg.startsWith(FREE_WALLPAPER_PREFIX)
                || pkg.startsWith(LIVE_WALLPAPER_PREFIX)
                || pkg.startsWith(HD_WALLPAPERS_PREFIX)
                || pkg.startsWith(WALLPAPERS_LIVE_PREFIX)
                || pkg.startsWith(PHONE_WALLPAPERS_PREFIX)
                || pkg.startsWith(LAUNCHER_WALLPAPERS_PREFIX)
                || pkg.startsWith(COOL_HD_WALLPAPERS_PREFIX)
                || pkg.startsWith(STYLISH_THEME_PREFIX));
    }
}
