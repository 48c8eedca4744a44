package com.bralerix.plugin.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ixvonix.lib.AnalyticsAgent;
import com.ixvonix.lib.EventNames;

/**
 * The theme store. The "from" extra tells where it was opened from, such as "shortcut".
 */
public class ThemeStoreActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsAgent.logEventWithLabel(this, EventNames.THEME_STORE_ACTIVITY, EventNames.ENTER_ALT,
                getIntent().getStringExtra("from"), null);
    }
}
