/*
 * Handles a broadcast by asking the local push manager to check and possibly show a push, passing
 * true.
 */
package com.bralerix.plugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvonix.lib.LocalPushManager;

public class AlarmPushReceiver extends BroadcastReceiver {
    public AlarmPushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LocalPushManager.getInstance(context).checkAndShowPush(context, true);
    }
}
