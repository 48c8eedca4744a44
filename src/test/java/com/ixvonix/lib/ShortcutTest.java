/*
 * Tests the theme store shortcut. MainActivity must pin it once, and the shortcut must open the
 * store with "shortcut" as its source. Below O, the uninstall broadcast must repeat the install
 * broadcast's name and intent. No shortcut is created when one was tried before, when the launcher
 * is installed, or when the same id is already pinned.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

import com.bralerix.plugin.TestSupport;
import com.bralerix.plugin.activity.MainActivity;
import com.bralerix.plugin.activity.ThemeStoreActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadowed ShortcutManager records pin requests, so pinned shortcuts can be read back.
     */
    private final ShortcutManager shortcutManager = app.getSystemService(ShortcutManager.class);

    @After
    public void tearDown() throws Exception {
        TestSupport.resetNotificationToolManager();
    }

    @Test
    public void mainScreenPinsTheThemeStoreShortcutOnce() {
        // setup runs onCreate, which requests the pin and then stores the tried flag.
        Robolectric.buildActivity(MainActivity.class).setup();
        List<ShortcutInfo> pinned = shortcutManager.getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(ShortcutHelper.THEME_STORE_SHORTCUT_ID, pinned.get(0).getId());

        Intent intent = pinned.get(0).getIntent();
        // The pinned intent carries "shortcut" as the store's source, which the store logs as its
        // enter label.
        Activity store = Robolectric.buildActivity(ThemeStoreActivity.class, intent).setup().get();
        assertEquals("Themes", store.getTitle());
        assertTrue(TestSupport.events().contains("ThemeStoreActivity/enter label=shortcut params={}"));

        ShortcutHelper.removeShortcut(app, ShortcutHelper.THEME_STORE_SHORTCUT_ID, null, null);
        // Requesting a disabled shortcut throws, so this second launch must request nothing.
        Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // Pinning the saved info again fails only if the id is still disabled, which proves
            // the second launch did not pin it anew.
            shortcutManager.requestPinShortcut(pinned.get(0), null);
            fail("the shortcut is still enabled");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void legacyShortcutIsRemovedWithTheIntentItWasInstalledWith() {
        // A launcher below O matches the uninstall broadcast by the shortcut's name and intent.
        int sdk = Build.VERSION.SDK_INT;
        // A faked SDK_INT below O makes the helper send the legacy install and uninstall
        // broadcasts. The finally block restores the real value for the other tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            ShortcutHelper.createShortcutIfNeeded(ShortcutHelper.THEME_STORE_SHORTCUT_ID);
            ShortcutHelper.removeShortcut(app, ShortcutHelper.THEME_STORE_SHORTCUT_ID, null, null);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The last two broadcasts are the install and the uninstall, in that order.
        Intent install = broadcasts.get(broadcasts.size() - 2);
        Intent uninstall = broadcasts.get(broadcasts.size() - 1);
        assertEquals(ShortcutHelper.ACTION_INSTALL_SHORTCUT, install.getAction());
        assertEquals(install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME), uninstall.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The intents are compared through toUri, because Intent does not override equals.
        assertEquals(((Intent) install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).toUri(0),
                ((Intent) uninstall.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).toUri(0));
    }

    @Test
    public void shortcutSkippedWhenTriedBeforePinnedOrLauncherInstalled() {
        // With the tried flag already set, nothing is pinned.
        PreferenceUtils.put(app, "pref_key_tried_create_shortcut", true);
        ShortcutHelper.createShortcutIfNeeded(ShortcutHelper.THEME_STORE_SHORTCUT_ID);
        assertTrue(shortcutManager.getPinnedShortcuts().isEmpty());
        PreferenceUtils.put(app, "pref_key_tried_create_shortcut", false);

        // With the launcher package installed, no shortcut is made, since the launcher shows the
        // theme itself.
        TestSupport.install(LauncherConfig.getLauncherPackageName(), 0, null);
        ShortcutHelper.createShortcutIfNeeded(ShortcutHelper.THEME_STORE_SHORTCUT_ID);
        assertTrue(shortcutManager.getPinnedShortcuts().isEmpty());
        shadowOf(app.getPackageManager()).removePackage(LauncherConfig.getLauncherPackageName());

        shortcutManager.requestPinShortcut(new ShortcutInfo.Builder(app, ShortcutHelper.THEME_STORE_SHORTCUT_ID)
                .setShortLabel("pinned before").setIntent(new Intent(Intent.ACTION_VIEW)).build(), null);
        ShortcutHelper.createShortcutIfNeeded(ShortcutHelper.THEME_STORE_SHORTCUT_ID);
        // A shortcut already pinned under the same id is kept, so its label stays "pinned before".
        assertEquals("pinned before", shortcutManager.getPinnedShortcuts().get(0).getShortLabel());
    }
}
