package com.bralerix.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.bralerix.plugin.manager.App;
import com.ixvonix.lib.AnalyticsAgent;
import com.ixvonix.lib.NotificationToolManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests share: the app's worker thread run until idle, the events logged, a package
 * installed beside the app, and a reset of the one singleton that keeps the previous test's
 * application.
 */
public class TestSupport {

    public static void idleWorker() {
        shadowOf(App.getWorkerHandler().getLooper()).idle();
    }

    public static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AnalyticsAgent.TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    public static void install(String packageName, long firstInstallTime, Bundle metaData) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.firstInstallTime = firstInstallTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.metaData = metaData;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static void resetNotificationToolManager() throws Exception {
        Field instance = NotificationToolManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
