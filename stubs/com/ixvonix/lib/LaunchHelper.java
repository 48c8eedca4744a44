/*
 * Stand-in for the start-up hook of the embedded launcher SDK. It keeps the application it is given
 * and starts no launcher.
 */
package com.ixvonix.lib;

import android.app.Application;

public class LaunchHelper {

    static Application application;

    public static void onAppCreate(Application app) {
        application = app;
    }
}
