package com.bralerix.plugin.activity;

import android.app.Activity;
import android.os.Bundle;

import com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.galaxy.corgi.R;
import com.ixvonix.lib.PreferenceUtils;
import com.ixvonix.lib.ShortcutHelper;

/**
 * The theme's main screen: its icon and its name.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs in the foreground, as the pin request needs. The flag makes it a one-time request.
        ShortcutHelper.createShortcutIfNeeded(ShortcutHelper.THEME_STORE_SHORTCUT_ID);
        PreferenceUtils.put(this, "pref_key_tried_create_shortcut", true);
    }
}
