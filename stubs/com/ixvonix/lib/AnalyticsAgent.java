/*
 * Stand-in for the analytics service that the AGENT_* meta-data keys belong to. It sends nothing:
 * each event is written, with its label and params, as one log line.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.util.Log;

public class AnalyticsAgent {

    public static final String TAG = "AnalyticsAgent";

    public static void logEvent(Context context, String category, String action, EventData.Builder params) {
        logEventWithLabel(context, category, action, null, params);
    }

    public static void logEventWithLabel(Context context, String category, String action, String label,
                                         EventData.Builder params) {
        Log.i(TAG, category + "/" + action + " label=" + label + " params=" + (params == null ? "{}" : params));
    }
}
