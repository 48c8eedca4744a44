/*
 * Sets up process-wide services when the app process starts. MultiDex is installed before onCreate
 * runs. onCreate then stores the instance behind getAppContext and starts a shared worker thread.
 * It initialises the push, ad and startup libraries, fills four static ad unit ID lists from
 * string resources, and passes app metadata and those IDs to the launcher SDK. Finally it logs a
 * creation event and records the first launch time. The static fields are read by other classes,
 * and the memory callbacks forward trim requests to Glide's image caches.
 */
package com.bralerix.plugin.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.galaxy.corgi.R;
import com.ixvonix.lib.AdConfig;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AnalyticsAgent;
import com.ixvonix.lib.AppTracker;
import com.ixvonix.lib.EventData;
import com.ixvonix.lib.LaunchHelper;
import com.ixvonix.lib.LauncherConfig;
import com.ixvonix.lib.LauncherSdkConfig;
import com.ixvonix.lib.LibConfig;
import com.ixvonix.lib.LockScreenHelper;
import com.ixvonix.lib.PackageUtils;
import com.ixvonix.lib.PreferenceUtils;
import com.ixvonix.lib.PushEvents;
import com.ixvonix.lib.StartupManager;
import com.ixvonix.lib.StartupTracker;
import com.bralerix.plugin.activity.MainActivity;
import com.bralerix.plugin.activity.SplashActivity;
import com.smartcross.app.SmartCross;

import java.util.ArrayList;
import java.util.List;

public class App extends MultiDexApplication {

    // 安装引导 - 上报安装引导显示页次数
    public static final String installPageCount = "install_page_count";
    // 安装引导 - 上报安装引导显示页点击安装次数
    public static final String installPageClickInstallCount = "install_page_click_install_count";

    /**
     * The lists are public and static so other classes can read them. initAdUnitIds clears each
     * list and refills it with three IDs: the two numbered ones first and the unnumbered one last.
     * Calling it again therefore never duplicates entries.
     */
    public static List<String> splashAdUnitIds = new ArrayList<>();
    public static List<String> nativeDetailAdUnitIds = new ArrayList<>();
    public static List<String> applyAdUnitIds = new ArrayList<>();
    public static List<String> bannerActiveAdUnitIds = new ArrayList<>();

    /**
     * Assigned in onCreate, so getAppContext returns null before that point.
     */
    private static App instance;
    /**
     * Both fields are created lazily by getWorkerHandler and guarded by that method's class-level
     * lock.
     */
    private static HandlerThread workerThread;
    private static Handler workerHandler;

    @SuppressWarnings("all")
    private static String readMetaData(Context ctx, String name) {
        String value = null;
        try {
            ApplicationInfo info =
                    ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            value = info.metaData.get(name).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return value;
    }

    /**
     * initSmartCross passes this AGENT_APPKEY value to the push library as its app key.
     */
    public static String getAppKey(@Nullable Context context) {
        return readMetaData(context, "AGENT_APPKEY");
    }

    public static String getAgentSecret(@Nullable Context context) {
        return readMetaData(context, "AGENT_SECRET");
    }

    public static String getAgentChannel(@Nullable Context context) {
        return readMetaData(context, "AGENT_CHANNEL");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here, before onCreate, so classes held in secondary dex files can be loaded by the
        // startup code that follows.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that later steps in this method can use getAppContext, such as the
        // analytics call and the preference writes.
        instance = this;
        new LibConfig.Builder()
                .setDebuggable(false); // 设置是否为[调试模式]
        // Called only for its side effect: the first call creates and starts the worker thread.
        getWorkerHandler(); // 启动后台线程
        if (StartupTracker.isEnabled()) {
            StartupTracker.init(getApplicationContext());
        }
        initSmartCross();
        AdManager.getInstance().init();
        StartupManager.getInstance().start();
        // Must run before initSdkConfig, which hands nativeDetailAdUnitIds to the launcher SDK.
        // Swapping the two calls would pass an empty list on a fresh process.
        initAdUnitIds();
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        initSdkConfig();

        LaunchHelper.onAppCreate(this);
        // The "launcher_install" parameter holds the text form of the installed check for the
        // launcher package. It is logged under MAIN_PAGE / create.
        EventData.Builder params = new EventData.Builder();
        params.put("launcher_install",
                String.valueOf(PackageUtils.isAppInstalled(this, LauncherConfig.getLauncherPackageName())));
        AnalyticsAgent.logEvent(App.getAppContext(), "MAIN_PAGE", "create", params);

        AppTracker.getInstance().track(this);


        // The key is written only when absent, so later launches keep the first timestamp, in
        // milliseconds since the epoch.
        if (!PreferenceUtils.contains(getAppContext(), "pref_key_first_launch_time")) {
            PreferenceUtils.put(getAppContext(), "pref_key_first_launch_time", System.currentTimeMillis());
        }
    }


    /**
     * Initialises the push library with the app key, icon and activity classes, with its own
     * notifications turned off. It installs a listener that renames push events before forwarding
     * them to analytics.
     */
    private void initSmartCross() {
        SmartCross.init(getApplicationContext());
        SmartCross.getConfigInstance()
                .setAppKey(App.getAppKey(getApplicationContext()))
                .setSmallIcon(R.drawable.ic_theme)
                .setMainActivity(MainActivity.class)
                .setSplashActivity(SplashActivity.class)
                .setNotificationEnabled(false)
                .setEventListener(new PushEvents.Listener() {
                    @Override
                    public void onEvent(Context appContext, String who, String action, String extra, Bundle bundle) {
                        // Only the source "push" is renamed, to "theme_push"; any other source
                        // passes through unchanged.
                        switch (who) {
                            case "push":
                                who = "theme_" + who;
                                break;
                        }
                        String newAction;
                        // Three actions are renamed: notify→notify_show, receive→notify_receive,
                        // source→notify_click. Any other action keeps its name.
                        switch (action) {
                            case "notify":
                                newAction = "notify_show";
                                break;
                            case "receive":
                                newAction = "notify_receive";
                                break;
                            case "source":
                                newAction = "notify_click";
                                break;
                            default:
                                newAction = action;
                                break;
                        }
                        EventData.Builder builder = new
                                EventData.Builder();
                        // Only String values are copied from the bundle; values of other types are
                        // dropped. A null bundle adds nothing.
                        if (bundle != null) {
                            for (String s : bundle.keySet()) {
                                Object obj = bundle.get(s);
                                if (obj instanceof String) {
                                    builder.put(s, (String) obj);
                                }
                            }
                        }
                        // The package name is added to every forwarded event, after the bundle
                        // values.
                        builder.put("pkgName", App.getAppContext().getPackageName());
                        AnalyticsAgent.logEventWithLabel(appContext, who, newAction, extra, builder);
                    }
                });
    }

    private void initAdUnitIds() {
        splashAdUnitIds.clear();
        splashAdUnitIds.add(getString(R.string.admob_ad_unit_id_splash_1));
        splashAdUnitIds.add(getString(R.string.admob_ad_unit_id_splash_2));
        splashAdUnitIds.add(getString(R.string.admob_ad_unit_id_splash));
        applyAdUnitIds.clear();
        applyAdUnitIds.add(getString(R.string.admob_ad_unit_id_apply_1));
        applyAdUnitIds.add(getString(R.string.admob_ad_unit_id_apply_2));
        applyAdUnitIds.add(getString(R.string.admob_ad_unit_id_apply));
        nativeDetailAdUnitIds.clear();
        nativeDetailAdUnitIds.add(getString(R.string.admob_ad_unit_id_native_detail_1));
        nativeDetailAdUnitIds.add(getString(R.string.admob_ad_unit_id_native_detail_2));
        nativeDetailAdUnitIds.add(getString(R.string.admob_ad_unit_id_native_detail));
        bannerActiveAdUnitIds.clear();
        bannerActiveAdUnitIds.add(getString(R.string.admob_ad_unit_id_banner_active_1));
        bannerActiveAdUnitIds.add(getString(R.string.admob_ad_unit_id_banner_active_2));
        bannerActiveAdUnitIds.add(getString(R.string.admob_ad_unit_id_banner_active));
    }

    /**
     * Writes fixed app info, recommend item sizes, ad unit IDs and styling into the launcher SDK's
     * static configuration, then initialises the lock screen helper. The splash IDs come from
     * AdManager.placements, indexed by AdPlacement ordinal; onCreate calls AdManager.init before
     * this method.
     */
    private void initSdkConfig() {
        LauncherSdkConfig.setAppName("theme launcher");
        LauncherSdkConfig.setAppInfo(
                "com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.galaxy.corgi", 4, "1.0");
        LauncherSdkConfig.setIcon(R.drawable.ic_icon);
        // Both dimensions are converted to whole pixels for the current screen density.
        LauncherSdkConfig.setRecommendItemSize(getResources().getDimensionPixelSize(R.dimen.dashboard_recommend_item_width),
                getResources().getDimensionPixelSize(R.dimen.dashboard_recommend_item_height));

        LauncherSdkConfig.setSplashAdUnitIds(
                AdManager.getAdUnitIds(AdManager.placements.get(AdConfig.AdPlacement.Ins_splash.ordinal())));
        LauncherSdkConfig.setSplashDefaultAdUnitIds(
                AdManager.getAdUnitIds(AdManager.placements.get(AdConfig.AdPlacement.Ins_splash_default.ordinal())));
        LauncherSdkConfig.setNativeAdUnitIds(nativeDetailAdUnitIds);
        LauncherSdkConfig.setFolderColor(0xFF00C8D8);
        LauncherSdkConfig.setPreloadAtSplash(true);
        LauncherSdkConfig.setQuickSearchEnabled(true);
        LauncherSdkConfig.setHighlightStyle(ContextCompat.getColor(this, R.color.accent_color),
                10f, 0);
        LockScreenHelper.init(this);
    }


    private static final ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * Returns the instance stored in onCreate, or null if called earlier.
     */
    public static Context getAppContext() {
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls create only one thread. Nothing here quits that
     * thread, so the same handler serves the whole process.
     */
    public static synchronized Handler getWorkerHandler() {
        if (workerThread == null) {
            workerThread = new HandlerThread("Worker");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        return workerHandler;
    }

    /**
     * Null runnables are ignored. Posted work runs one task at a time on the worker thread, in
     * posting order. A separate new thread is used only when no handler is returned.
     */
    public static void runOnWorkerThread(Runnable runnable) {
        if (runnable != null) {
            Handler handler = getWorkerHandler();
            if (handler != null) {
                handler.post(runnable);
            } else {
                new Thread(runnable).start();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the system's trim level on to Glide so its caches shrink to match. onLowMemory
        // clears them entirely.
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }
}
