/*
 * Stand-in for the settings of the embedded launcher SDK that this theme hands its settings to. It
 * keeps what it is given and builds no launcher, splash ad or search.
 */
package com.ixvonix.lib;

import java.util.List;

public class LauncherSdkConfig {

    static String appName;
    static String packageName;
    static int versionCode;
    static String versionName;
    static int icon;
    static int recommendItemWidth;
    static int recommendItemHeight;
    static List<String> splashAdUnitIds;
    static List<String> splashDefaultAdUnitIds;
    static List<String> nativeAdUnitIds;
    static int folderColor;
    static boolean preloadAtSplash;
    static boolean quickSearchEnabled;
    static int highlightColor;
    static float highlightRadius;
    static int highlightStyle;

    public static void setAppName(String name) {
        appName = name;
    }

    public static void setAppInfo(String pkg, int code, String name) {
        packageName = pkg;
        versionCode = code;
        versionName = name;
    }

    public static void setIcon(int iconRes) {
        icon = iconRes;
    }

    public static void setRecommendItemSize(int width, int height) {
        recommendItemWidth = width;
        recommendItemHeight = height;
    }

    public static void setSplashAdUnitIds(List<String> ids) {
        splashAdUnitIds = ids;
    }

    public static void setSplashDefaultAdUnitIds(List<String> ids) {
        splashDefaultAdUnitIds = ids;
    }

    public static void setNativeAdUnitIds(List<String> ids) {
        nativeAdUnitIds = ids;
    }

    public static void setFolderColor(int color) {
        folderColor = color;
    }

    public static void setPreloadAtSplash(boolean preload) {
        preloadAtSplash = preload;
    }

    public static void setQuickSearchEnabled(boolean enabled) {
        quickSearchEnabled = enabled;
    }

    public static void setHighlightStyle(int color, float radius, int style) {
        highlightColor = color;
        highlightRadius = radius;
        highlightStyle = style;
    }
}
