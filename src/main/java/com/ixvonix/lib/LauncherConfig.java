package com.ixvonix.lib;

/**
 * The launcher that this theme belongs to. Once it is installed, the launcher itself shows the
 * theme, so the tools notification and the theme-store shortcut are left out.
 */
public class LauncherConfig {

    private static final String LAUNCHER_PACKAGE_NAME = "com.ixvonix.launcher";

    public static String getLauncherPackageName() {
        return LAUNCHER_PACKAGE_NAME;
    }
}
