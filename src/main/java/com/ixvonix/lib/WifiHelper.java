/*
 * Reads and sets Wi-Fi state through the system WifiManager taken from the application context.
 * NotificationToolManager calls isWifiEnabled on each Wi-Fi state broadcast.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;

public class WifiHelper {

    public static boolean isWifiEnabled(@NonNull Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    public static void setWifiEnabled(@NonNull Context context, boolean enabled) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(enabled);
    }
}
