package com.bralerix.plugin.tools;

import android.app.Activity;
import android.os.Bundle;

import com.ixvonix.lib.AnalyticsAgent;
import com.ixvonix.lib.EventNames;

/**
 * The tools notification's emoji button: a plain screen titled with its name.
 */
public class ToolTargetEmojiSendingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsAgent.logEventWithLabel(this, EventNames.TOOL_NOTIFICATION, EventNames.EMOJI,
                EventNames.CLICK, null);
    }
}
