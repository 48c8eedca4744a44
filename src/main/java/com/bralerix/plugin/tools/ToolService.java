/*
 * Toggles Wi-Fi and the camera torch on request. onStartCommand matches the intent action against
 * ToolAction names and the deletion action, runs the matching toggle, and pushes the resulting
 * state to the notification tool manager. It then logs an analytics click for the NOTIFICATION_
 * variants. On Android M and later the torch uses CameraManager.setTorchMode. Earlier versions
 * open the legacy Camera, keep it in a field while lit, and release it when the torch is turned
 * off or the service is destroyed.
 */
package com.bralerix.plugin.tools;

import android.app.Service;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.ixvonix.lib.AnalyticsAgent;
import com.ixvonix.lib.NotificationToolManager;
import com.ixvonix.lib.WifiHelper;
import com.bralerix.plugin.manager.App;

import java.io.IOException;

public class ToolService extends Service {
    /**
     * Fetched again on every start command on M and later; below M it stays null and the legacy
     * Camera path is used.
     */
    private CameraManager cameraManager;
    private Camera camera;
    /**
     * Changed only after a toggle call returns without throwing, so it reflects the last
     * successful change.
     */
    private boolean flashOn = false;

    private static final String CAMERA_ID = "0";
    public static final String ACTION_NOTIFICATION_DELETED = "NOTIFICATION_DELETED";

    public ToolService() {
        camera = null;
    }

    /**
     * Each plain action and its NOTIFICATION_ counterpart trigger the same toggle. Only the
     * NOTIFICATION_ ones are logged as clicks.
     */
    public enum ToolAction {
        WIFI_ON,
        WIFI_OFF,
        FLASH_ON,
        FLASH_OFF,
        NOTIFICATION_WIFI_ON,
        NOTIFICATION_WIFI_OFF,
        NOTIFICATION_FLASH_ON,
        NOTIFICATION_FLASH_OFF;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cameraManager = getSystemService(CameraManager.class);
        }
        if (intent != null) {
            String action = intent.getAction();
            if (ToolAction.FLASH_OFF.name().equals(action)
                    || ToolAction.NOTIFICATION_FLASH_OFF.name().equals(action)) {
                turnFlashOff();
                // flashOn changes only when the toggle succeeds, so a swallowed error leaves the
                // manager state as it was.
                NotificationToolManager.getInstance().setFlashOn(flashOn);
            } else if (ToolAction.FLASH_ON.name().equals(action)
                    || ToolAction.NOTIFICATION_FLASH_ON.name().equals(action)) {
                turnFlashOn();
                NotificationToolManager.getInstance().setFlashOn(flashOn);
            } else if (ToolAction.WIFI_OFF.name().equals(action)
                    || ToolAction.NOTIFICATION_WIFI_OFF.name().equals(action)) {
                turnWifiOff();
                // For Wi-Fi, the manager receives the requested value directly, not a result from
                // WifiHelper.
                NotificationToolManager.getInstance().setWifiOn(false);
            } else if (ToolAction.WIFI_ON.name().equals(action)
                    || ToolAction.NOTIFICATION_WIFI_ON.name().equals(action)) {
                turnWifiOn();
                NotificationToolManager.getInstance().setWifiOn(true);
            } else if (ACTION_NOTIFICATION_DELETED.equals(action)) {
                // A notification-deleted action toggles nothing; it only asks the manager to
                // refresh the notification.
                NotificationToolManager.getInstance().refreshNotificationAsync(this, true, true);
            }
            // Runs for every non-null intent. Actions other than the four NOTIFICATION_ ones
            // return without logging.
            reportNotificationClick(action);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Logs category "tool_notification" with label "click". For example, NOTIFICATION_WIFI_OFF
     * logs action "wifi_off". Empty or null actions return immediately.
     */
    private void reportNotificationClick(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (ToolAction.NOTIFICATION_FLASH_ON.name().equals(action)) {
            AnalyticsAgent.logEventWithLabel(this, "tool_notification",
                    "flashlight_on", "click", null);
        } else if (ToolAction.NOTIFICATION_FLASH_OFF.name().equals(action)) {
            AnalyticsAgent.logEventWithLabel(this, "tool_notification",
                    "flashlight_off", "click", null);
        } else if (ToolAction.NOTIFICATION_WIFI_ON.name().equals(action)) {
            AnalyticsAgent.logEventWithLabel(this, "tool_notification",
                    "wifi_on", "click", null);
        } else if (ToolAction.NOTIFICATION_WIFI_OFF.name().equals(action)) {
            AnalyticsAgent.logEventWithLabel(this, "tool_notification",
                    "wifi_off", "click", null);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees a legacy Camera still held from turnFlashOn so other code can open it.
        if (camera != null) {
            camera.release();
        }
        cameraManager = null;
    }

    private void turnWifiOff() {
        WifiHelper.setWifiEnabled(App.getAppContext(), false);
    }

    private void turnWifiOn() {
        WifiHelper.setWifiEnabled(App.getAppContext(), true);
    }

    /**
     * On M and later, this asks CameraManager to turn off the torch of camera "0". Below M, it
     * acts only when this service holds a camera: it sets flash mode off, stops the preview and
     * releases the camera. With no held camera, nothing changes and flashOn keeps its value.
     */
    private void turnFlashOff() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                cameraManager.setTorchMode(CAMERA_ID, false);
                flashOn = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                    camera.stopPreview();
                    camera.release();
                    // Cleared so that a later turnFlashOn opens a fresh camera instead of reusing
                    // the released one.
                    camera = null;
                    flashOn = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void turnFlashOn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                cameraManager.setTorchMode(CAMERA_ID, true);
                flashOn = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The legacy path lights the torch only if the system lists FEATURE_CAMERA_FLASH.
                // Otherwise no camera is opened and flashOn stays unchanged.
                FeatureInfo[] fs = getPackageManager().getSystemAvailableFeatures();
                for (FeatureInfo f : fs) {
                    if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                        // Reuses a camera opened by an earlier call, so a repeated FLASH_ON does
                        // not open it twice.
                        if (camera == null) {
                            camera = Camera.open();
                        }
                        Camera.Parameters parameters = camera.getParameters();
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(parameters);
                        try {
                            // A preview surface is set before startPreview. An IOException while
                            // setting it is ignored, and the preview is started anyway.
                            camera.setPreviewTexture(new SurfaceTexture(0));
                        } catch (IOException ignored) {
                        }
                        camera.startPreview();
                        // Set only after startPreview returns. Any exception above is caught,
                        // printed, and leaves flashOn unchanged.
                        flashOn = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
