package com.ixvonix.lib;

import android.content.Context;
import android.os.Bundle;

/**
 * Events that the push SDK reports, such as a push shown ("push", "notify").
 */
public class PushEvents {

    public interface Listener {
        void onEvent(Context appContext, String who, String action, String extra, Bundle bundle);
    }
}
