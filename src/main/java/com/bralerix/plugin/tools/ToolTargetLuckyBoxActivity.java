package com.bralerix.plugin.tools;

import android.app.Activity;
import android.os.Bundle;

import com.ixvonix.lib.AnalyticsAgent;
import com.ixvonix.lib.EventNames;

/**
 * The tools notification's lucky-box button: a plain screen titled with its name.
 */
public class ToolTargetLuckyBoxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsAgent.logEventWithLabel(this, EventNames.TOOL_NOTIFICATION, EventNames.LUCKY_BOX,
                EventNames.CLICK, null);
    }
}
