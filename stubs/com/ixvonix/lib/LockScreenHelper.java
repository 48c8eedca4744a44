/*
 * Stand-in for the lock-screen part of the embedded launcher SDK. It keeps the context it is given
 * and builds no lock screen.
 */
package com.ixvonix.lib;

import android.content.Context;

public class LockScreenHelper {

    static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
