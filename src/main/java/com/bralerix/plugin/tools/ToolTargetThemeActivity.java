/*
 * Handles a tap on the tools notification's theme button. It logs the click, then opens the theme
 * store with "from" set to the notification's category, so the store's own enter event carries
 * that label.
 */
package com.bralerix.plugin.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bralerix.plugin.activity.ThemeStoreActivity;
import com.ixvonix.lib.AnalyticsAgent;
import com.ixvonix.lib.EventNames;

/**
 * The tools notification's theme button. It opens the theme store and finishes.
 */
public class ToolTargetThemeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsAgent.logEventWithLabel(this, EventNames.TOOL_NOTIFICATION, EventNames.THEME_KEY,
                EventNames.CLICK, null);
        startActivity(new Intent(this, ThemeStoreActivity.class)
                .putExtra("from", EventNames.TOOL_NOTIFICATION));
        // Finishing at once keeps this screen off the back stack, so Back from the store does not
        // return here.
        finish();
    }
}
