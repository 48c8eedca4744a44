/*
 * A lazily created singleton whose track call logs one application start event. It keeps no state,
 * so each call logs again.
 */
package com.ixvonix.lib;

import android.app.Application;

/**
 * Reports each start of the app.
 */
public class AppTracker {

    private static AppTracker instance;

    public static synchronized AppTracker getInstance() {
        if (instance == null) {
            instance = new AppTracker();
        }
        return instance;
    }

    public void track(Application application) {
        AnalyticsAgent.logEvent(application, EventNames.APPLICATION, EventNames.START, null);
    }
}
