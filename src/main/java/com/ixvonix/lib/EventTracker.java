package com.ixvonix.lib;

import android.content.Context;

/**
 * Sends the library's events through AnalyticsAgent, so that all events take one path.
 */
public class EventTracker {

    public static void sendEvent(Context context, String category, String label, String action,
                                 EventData.Builder params) {
        AnalyticsAgent.logEventWithLabel(context, category, action, label, params);
    }
}
