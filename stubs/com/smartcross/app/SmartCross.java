/*
 * Stand-in for the outside push SDK. It keeps the application context and one config; the local
 * push (LocalPushManager) reads the small icon, the splash activity and the event listener back.
 */
package com.smartcross.app;

import android.content.Context;

import com.ixvonix.lib.PushEvents;

public class SmartCross {

    private static Context appContext;
    private static final Config config = new Config();

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Config getConfigInstance() {
        return config;
    }

    public static class Config {
        private String appKey;
        private int smallIcon;
        private Class<?> mainActivity;
        private Class<?> splashActivity;
        private boolean notificationEnabled;
        private PushEvents.Listener eventListener;

        public Config setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Config setSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Config setMainActivity(Class<?> mainActivity) {
            this.mainActivity = mainActivity;
            return this;
        }

        public Config setSplashActivity(Class<?> splashActivity) {
            this.splashActivity = splashActivity;
            return this;
        }

        public Config setNotificationEnabled(boolean notificationEnabled) {
            this.notificationEnabled = notificationEnabled;
            return this;
        }

        public Config setEventListener(PushEvents.Listener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public int getSmallIcon() {
            return smallIcon;
        }

        public Class<?> getSplashActivity() {
            return splashActivity;
        }

        public PushEvents.Listener getEventListener() {
            return eventListener;
        }
    }
}
