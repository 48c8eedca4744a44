package com.ixvonix.lib;

import android.content.Context;

import com.bralerix.plugin.manager.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the ad placements and their ad unit ids. It loads and shows no ad.
 */
public class AdManager {

    /**
     * In AdPlacement order once init has run, so a placement's ordinal is its index.
     */
    public static final List<AdConfig.AdPlacement> placements = new ArrayList<>();

    private static AdManager instance;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init() {
        placements.clear();
        placements.addAll(Arrays.asList(AdConfig.AdPlacement.values()));
    }

    public static List<String> getAdUnitIds(AdConfig.AdPlacement placement) {
        Context context = App.getAppContext();
        List<String> ids = new ArrayList<>();
        for (int res : placement.adUnitIdRes) {
            ids.add(context.getString(res));
        }
        return ids;
    }
}
