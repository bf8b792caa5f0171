package com.dradelix.nike.service.opensource.gocoder.gocoder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;

/**
 * info: checks the device permissions (camera, microphone) a GoCoder broadcast needs
 */
public class GocoderPermissionService extends BaseService {
    public static final String TAG = "GocoderPermissionService";

    // camera and microphone, needed for a broadcast
    private static final String[] DEVICE_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    public GocoderPermissionService(Context context, Activity activity) {
        super(context, activity);
    }

    /**
     * @return true if the camera and the microphone may be used
     */
    public boolean hasDevicePermissionToAccess() {
        // Every entry of DEVICE_PERMISSIONS must be granted; the first missing one returns false.
        for (String permission : DEVICE_PERMISSIONS) {
            if (!hasDevicePermissionToAccess(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true if the given permission is granted
     */
    public boolean hasDevicePermissionToAccess(String permission) {
        // A missing context or permission counts as not granted.
        if (context == null || permission == null) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Result of a permission request of the screen; the device permissions are checked again when the broadcast
     * resumes, so only the outcome is noted here.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null) {
            return;
        }

        // Stops at the shorter array so unequal lengths never index past the end; a cancelled
        // request brings empty arrays and logs nothing.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            // Denials are only logged in debug builds; nothing is requested again here.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && DConfig.isDebugMode()) {
                DLog.d(TAG, "onRequestPermissionsResult denied= " + permissions[i] + ", requestCode= " + requestCode);
            }
        }
    }
}
