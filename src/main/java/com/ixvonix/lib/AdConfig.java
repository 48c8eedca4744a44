package com.ixvonix.lib;

import com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.galaxy.corgi.R;

/**
 * The ad placements and the string resources that hold their ad unit ids.
 */
public class AdConfig {

    public enum AdPlacement {
        Ins_splash(R.string.admob_ad_unit_id_splash_1, R.string.admob_ad_unit_id_splash_2),
        Ins_splash_default(R.string.admob_ad_unit_id_splash);

        final int[] adUnitIdRes;

        AdPlacement(int... adUnitIdRes) {
            this.adUnitIdRes = adUnitIdRes;
        }
    }
}
