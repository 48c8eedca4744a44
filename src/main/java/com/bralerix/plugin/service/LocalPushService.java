/*
 * Shows local pushes on a repeating timer driven by a handler message. onStartCommand posts the
 * first MSG_PUSH after either the first-push delay or the regular interval, depending on whether
 * "last_push_time" is stored. Each handled message shows a push and posts itself again one
 * PUSH_INTERVAL later. onDestroy removes the pending message, which ends the chain.
 */
package com.bralerix.plugin.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.galaxy.corgi.R;
import com.ixvonix.lib.LocalPushManager;
import com.ixvonix.lib.PreferenceUtils;
import com.bralerix.plugin.activity.MainActivity;
import com.bralerix.plugin.activity.SplashActivity;
import com.smartcross.app.SmartCross;

public class LocalPushService extends Service {
    private static final int MSG_PUSH = 0x65;

    public LocalPushService() {
    }

    /**
     * Created with no looper argument, so it runs on the looper of the thread that constructs the
     * service.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Context context;
            switch (msg.what) {
                case MSG_PUSH:
                    // Without an application context the push is skipped and the message is not
                    // posted again, so the chain stops until the next onStartCommand.
                    context = null;
                    if (getApplication() != null) {
                        context = getApplication().getApplicationContext();
                    }
                    if (context != null) {
                        SmartCross.init(context);
                        SmartCross.getConfigInstance()
                                .setSmallIcon(R.drawable.ic_theme)
                                .setMainActivity(MainActivity.class)
                                .setSplashActivity(SplashActivity.class)
                                .setNotificationEnabled(false);
                        LocalPushManager.getInstance(context).showPush(context);
                        // Posting from inside the handler keeps exactly one message pending, so
                        // pushes repeat every PUSH_INTERVAL while the service lives.
                        sendEmptyMessageDelayed(MSG_PUSH, LocalPushManager.PUSH_INTERVAL);
                    }
                    break;
            }
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        long lastPushTime = PreferenceUtils.getLong(this,
                "last_push_time", 0L).longValue();
        // start a new message queue by delay
        long triggerMills;
        // A stored time of 0, the default when the key is missing, selects the first-push delay.
        if (lastPushTime == 0) {
            triggerMills = LocalPushManager.FIRST_PUSH_DELAY;
        } else {
            triggerMills = LocalPushManager.PUSH_INTERVAL;
        }
        // A repeated start replaces the pending message, so only one push chain runs.
        handler.removeMessages(MSG_PUSH);
        handler.sendEmptyMessageDelayed(MSG_PUSH, triggerMills);
        // START_STICKY asks the system to recreate the service after it is killed. onStartCommand
        // then runs again, and it never reads the intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(MSG_PUSH);
    }
}
