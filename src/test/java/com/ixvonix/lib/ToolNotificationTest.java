/*
 * Robolectric tests for the tools notification with id 1001. They render its RemoteViews into real
 * views, click the buttons and read back which service or activity was started. They also run
 * ToolService commands and check the torch, Wi-Fi, button icons and logged analytics events. Every
 * step that changes the notification is followed by TestSupport.idleWorker() before the
 * notification is read again. setUp and tearDown bracket each test so that the notification from
 * app start is present and no NotificationToolManager state carries over to the next test.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bralerix.plugin.TestSupport;
import com.bralerix.plugin.activity.MainActivity;
import com.bralerix.plugin.activity.ThemeStoreActivity;
import com.bralerix.plugin.tools.ToolService;
import com.bralerix.plugin.tools.ToolTargetEmojiSendingActivity;
import com.bralerix.plugin.tools.ToolTargetLuckyBoxActivity;
import com.bralerix.plugin.tools.ToolTargetThemeActivity;
import com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.galaxy.corgi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.Arrays;
import java.util.List;

/**
 * The tools notification shown at app start, its buttons, the ToolService actions behind them and
 * the rules that decide whether it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolNotificationTest {

    /**
     * Package of the tool classes, so that target() results read as this prefix plus the simple
     * class name, a space and the intent action.
     */
    private static final String TOOLS = "com.bralerix.plugin.tools.";

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Idling first lets the notification posted during app start appear, because most tests read
     * notification 1001 without posting it themselves.
     */
    @Before
    public void setUp() {
        TestSupport.idleWorker();
    }

    @After
    public void tearDown() throws Exception {
        // NotificationToolManager is reached through getInstance(), so without this reset its
        // state would leak into the next test.
        TestSupport.resetNotificationToolManager();
    }

    @Test
    public void buttonsAndBodyOpenTheirTargets() {
        // The Flash and Wi-Fi buttons start ToolService with an action. The other three buttons
        // start an activity with no action, so their string ends in "null" from concatenating a
        // null action.
        assertEquals(TOOLS + "ToolService NOTIFICATION_FLASH_ON", target(R.id.notification_flash_container));
        assertEquals(TOOLS + "ToolService NOTIFICATION_WIFI_ON", target(R.id.notification_wifi_container));
        assertEquals(TOOLS + "ToolTargetThemeActivity null", target(R.id.notification_theme_container));
        assertEquals(TOOLS + "ToolTargetEmojiSendingActivity null", target(R.id.notification_emoji_container));
        assertEquals(TOOLS + "ToolTargetLuckyBoxActivity null", target(R.id.notification_lucky_box_container));
        // The notification body is a PendingIntent, so the intent it wraps is read from its shadow
        // instead of from a started-activity queue.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void toolTargetsLogTheirClickAndOpenTheirScreen() {
        // setup() takes the activity through create, start and resume. The theme target launches
        // ThemeStoreActivity with from=tool_notification and then finishes itself.
        Activity theme = Robolectric.buildActivity(ToolTargetThemeActivity.class).setup().get();
        Intent store = shadowOf(theme).getNextStartedActivity();
        assertEquals(ThemeStoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("tool_notification", store.getStringExtra("from"));
        assertTrue(theme.isFinishing());

        assertEquals("Emoji", Robolectric.buildActivity(ToolTargetEmojiSendingActivity.class).setup().get().getTitle());
        assertEquals("Lucky Box", Robolectric.buildActivity(ToolTargetLuckyBoxActivity.class).setup().get().getTitle());
        // containsAll is used instead of an exact list because the app-start events come first in
        // the same list.
        assertTrue(TestSupport.events().containsAll(Arrays.asList(
                "tool_notification/theme label=click params={}",
                "tool_notification/emoji label=click params={}",
                "tool_notification/lucky_box label=click params={}")));
    }

    @Test
    public void toolActionsDoTheirWorkAndUpdateTheButtons() {
        CameraManager cameraManager = app.getSystemService(CameraManager.class);
        // Registering camera "0" lets the torch be set. Without it, setting the torch throws, as
        // the next test relies on.
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

        // Once the torch is on, the flash button's target flips from NOTIFICATION_FLASH_ON to
        // NOTIFICATION_FLASH_OFF, and FLASH_OFF then turns it back off.
        runTool(ToolService.ToolAction.NOTIFICATION_FLASH_ON.name());
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        assertEquals(R.drawable.ic_flashlight_on, icon(R.id.notification_flash_image));
        assertEquals(TOOLS + "ToolService NOTIFICATION_FLASH_OFF", target(R.id.notification_flash_container));
        runTool(ToolService.ToolAction.FLASH_OFF.name());
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
        assertEquals(R.drawable.ic_flashlight_off, icon(R.id.notification_flash_image));

        runTool(ToolService.ToolAction.WIFI_ON.name());
        assertTrue(wifiManager.isWifiEnabled());
        assertEquals(R.drawable.ic_wifi_on, icon(R.id.notification_wifi_image));
        runTool(ToolService.ToolAction.NOTIFICATION_WIFI_OFF.name());
        assertFalse(wifiManager.isWifiEnabled());
        assertEquals(TOOLS + "ToolService NOTIFICATION_WIFI_ON", target(R.id.notification_wifi_container));

        // After the app start's two events, only the NOTIFICATION_ actions are reported as clicks.
        List<String> events = TestSupport.events();
        // Four actions ran but only two were logged. After skipping indices 0 and 1, exactly the
        // flashlight_on and wifi_off events remain; FLASH_OFF and WIFI_ON logged nothing.
        assertEquals(Arrays.asList("tool_notification/flashlight_on label=click params={}",
                "tool_notification/wifi_off label=click params={}"), events.subList(2, events.size()));

        // Cancelling the notification here plays the part of the user dismissing it. The delete
        // action must then post it again under the same id.
        notificationManager.cancel(1001);
        runTool(ToolService.ACTION_NOTIFICATION_DELETED);
        assertNotNull(notification());
    }

    @Test
    public void torchErrorIsSwallowedAndTheButtonStaysOff() {
        // No camera "0" is there, so setting its torch throws.
        runTool(ToolService.ToolAction.FLASH_ON.name());
        // The thrown error is caught, so the icon stays at its off drawable instead of the test
        // failing.
        assertEquals(R.drawable.ic_flashlight_off, icon(R.id.notification_flash_image));
    }

    @Test
    public void wifiBroadcastUpdatesTheWifiButton() {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // The broadcast is delivered on the main looper and the notification update happens after
        // the worker is idled, so both idles are needed before the icon is read.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.idleWorker();
        assertEquals(R.drawable.ic_wifi_on, icon(R.id.notification_wifi_image));
    }

    @Test
    public void showPreferenceCancelsAndReshows() {
        // Turning the preference off cancels the notification and logs dismiss, and turning it on
        // again posts it and logs show. These are the last two events checked below.
        PreferenceUtils.put(app, NotificationToolManager.PREF_SHOW_NOTIFICATION_TOOL, false);
        TestSupport.idleWorker();
        assertNull(notification());
        PreferenceUtils.put(app, NotificationToolManager.PREF_SHOW_NOTIFICATION_TOOL, true);
        TestSupport.idleWorker();
        assertNotNull(notification());
        assertEquals(Arrays.asList("tool_notification/dismiss label= params={}",
                "tool_notification/show label= params={}"),
                TestSupport.events().subList(TestSupport.events().size() - 2, TestSupport.events().size()));
    }

    @Test
    public void leftOutWhenTheLauncherIsInstalled() {
        // Cancelling everything first means a null result shows that refresh chose not to post,
        // rather than the app-start notification still being there.
        notificationManager.cancelAll();
        TestSupport.install(LauncherConfig.getLauncherPackageName(), 0, null);
        refresh();
        assertNull(notification());
    }

    @Test
    public void activeThemeIsTheEarliestSupportingThemePackage() {
        // This app gets install time 1000. The package at 2000 is later, and the one at 1, which
        // has an empty meta-data Bundle, is not counted as a supporting theme, so this app stays
        // the active theme.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = 1000;
        TestSupport.install("com.live.wallpaper.free.background.phone.launcher.theme.later", 2000, null);
        TestSupport.install("com.stylish.theme.hd.wallpaper.launcher.without_switch", 1, new Bundle());
        assertTrue(LauncherThemeDetector.isCurrentPackageTheme(app));

        notificationManager.cancelAll();
        // A supporting theme installed at time 2 is earlier than 1000, so it becomes the active
        // theme. Refresh then leaves the notification out.
        TestSupport.install("com.phone.wallpapers.live.background.smart.launcher.theme.earlier", 2, null);
        assertFalse(LauncherThemeDetector.isCurrentPackageTheme(app));
        refresh();
        assertNull(notification());
    }

    private void refresh() {
        NotificationToolManager.getInstance().refreshNotification(app, false);
        TestSupport.idleWorker();
    }

    /**
     * Runs ToolService with the action as Android would, then lets the notification update.
     */
    private void runTool(String action) {
        // The arguments are the flags (0) and the start id (1) that Android passes to
        // onStartCommand.
        Robolectric.buildService(ToolService.class, new Intent(action)).create().startCommand(0, 1);
        TestSupport.idleWorker();
    }

    private Notification notification() {
        return shadowOf(notificationManager).getNotification(1001);
    }

    private View notificationView() {
        // Applying the RemoteViews inside a FrameLayout parent yields real views whose images can
        // be read and whose containers can be clicked.
        return notification().contentView.apply(app, new FrameLayout(app));
    }

    private int icon(int imageId) {
        ImageView image = notificationView().findViewById(imageId);
        // The shadow reports the drawable resource the image was created from, which is then
        // compared with R.drawable ids.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps a button of the notification and tells what it started: the component and the action.
     */
    private String target(int containerId) {
        notificationView().findViewById(containerId).performClick();
        // Services are checked first and activities second, since each button starts one or the
        // other. If neither was started, intent stays null and the test fails with an exception.
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent.getComponent().getClassName() + " " + intent.getAction();
    }
}
