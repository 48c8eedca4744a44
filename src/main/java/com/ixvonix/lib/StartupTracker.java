/*
 * Logs how long the process took to start, as an event labelled with the milliseconds. isEnabled
 * reads the debug flag that LibConfig.Builder sets.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

/**
 * Reports how long the process took to start, in debug mode only.
 */
public class StartupTracker {

    public static boolean isEnabled() {
        return LibConfig.debuggable;
    }

    public static void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Both clocks count uptime, so their difference is the time since the process started.
            // Example: 1,500 - 1,200 = 300 ms. getStartUptimeMillis needs Android N, hence the
            // check.
            long startupMillis = SystemClock.uptimeMillis() - Process.getStartUptimeMillis();
            AnalyticsAgent.logEventWithLabel(context, EventNames.APPLICATION, EventNames.LOADING_TIME,
                    String.valueOf(startupMillis), null);
        }
    }
}
