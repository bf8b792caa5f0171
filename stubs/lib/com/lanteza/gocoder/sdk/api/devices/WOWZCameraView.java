// Stand-in for the GoCoder SDK's WOWZCameraView: the view that previews the camera and feeds the broadcast.
// It lists the device's cameras (android.hardware.Camera), keeps the active camera, camera config, scale mode
// and background colour, and reports preview start/stop/error to the PreviewStatusListener. No camera frames
// are captured here: the preview shows the background colour.
package com.lanteza.gocoder.sdk.api.devices;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanteza.gocoder.sdk.api.configuration.WOWZMediaConfig;
import com.lanteza.gocoder.sdk.api.errors.WOWZError;
import com.lanteza.gocoder.sdk.api.geometry.WOWZSize;
import com.lanteza.gocoder.sdk.api.graphics.WOWZColor;

public class WOWZCameraView extends FrameLayout {

    public interface PreviewStatusListener {
        void onWZCameraPreviewStarted(WOWZCamera camera, WOWZSize frameSize, int frameRate);

        void onWZCameraPreviewStopped(int cameraId);

        void onWZCameraPreviewError(WOWZCamera camera, WOWZError error);
    }

    private WOWZCamera[] cameras;
    private int activeCameraIndex;
    private WOWZMediaConfig cameraConfig = new WOWZMediaConfig(WOWZMediaConfig.FRAME_SIZE_960x540);
    private int scaleMode;
    private boolean previewing;
    private WOWZSize frameSize;
    private PreviewStatusListener previewStatusListener;

    public WOWZCameraView(Context context) {
        super(context);
    }

    public WOWZCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The cameras of the device, back camera first when there is one. */
    public synchronized WOWZCamera[] getCameras() {
        if (cameras == null) {
            int count = Camera.getNumberOfCameras();
            WOWZCamera[] found = new WOWZCamera[count];
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                int direction = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                        ? WOWZCamera.DIRECTION_FRONT : WOWZCamera.DIRECTION_BACK;
                found[i] = new WOWZCamera(i, direction);
            }
            cameras = found;
            activeCameraIndex = 0;
            for (int i = 0; i < count; i++) {
                if (found[i].getDirection() == WOWZCamera.DIRECTION_BACK) {
                    activeCameraIndex = i;
                    break;
                }
            }
        }
        return cameras.clone();
    }

    /** The active camera, or null when the device has none. */
    public WOWZCamera getCamera() {
        WOWZCamera[] all = getCameras();
        return all.length > 0 ? all[activeCameraIndex] : null;
    }

    /** Makes the next camera the active one (restarting the preview on it) and returns it. */
    public WOWZCamera switchCamera() {
        WOWZCamera[] all = getCameras();
        if (all.length < 2) {
            return getCamera();
        }
        boolean wasPreviewing = previewing;
        PreviewStatusListener listener = previewStatusListener;
        if (wasPreviewing) {
            stopPreview();
        }
        activeCameraIndex = (activeCameraIndex + 1) % all.length;
        if (wasPreviewing) {
            startPreview(cameraConfig, listener);
        }
        return all[activeCameraIndex];
    }

    public void setCameraConfig(WOWZMediaConfig cameraConfig) {
        if (cameraConfig != null) {
            this.cameraConfig = new WOWZMediaConfig(cameraConfig);
        }
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setVideoBackgroundColor(WOWZColor color) {
        if (color != null) {
            setBackgroundColor(color.toArgb());
        }
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /** The frame size of the running preview, or null when there is none. */
    public WOWZSize getFrameSize() {
        return previewing ? frameSize : null;
    }

    public void startPreview(WOWZMediaConfig config, PreviewStatusListener listener) {
        if (config != null) {
            setCameraConfig(config);
        }
        previewStatusListener = listener;
        WOWZCamera camera = getCamera();
        if (camera == null) {
            previewing = false;
            if (listener != null) {
                listener.onWZCameraPreviewError(null, new WOWZError("No camera is available on this device"));
            }
            return;
        }
        frameSize = new WOWZSize(cameraConfig.getVideoFrameWidth(), cameraConfig.getVideoFrameHeight());
        previewing = true;
        if (listener != null) {
            listener.onWZCameraPreviewStarted(camera, frameSize, cameraConfig.getVideoFramerate());
        }
    }

    public void stopPreview() {
        if (!previewing) {
            return;
        }
        previewing = false;
        WOWZCamera camera = getCamera();
        if (previewStatusListener != null && camera != null) {
            previewStatusListener.onWZCameraPreviewStopped(camera.getCameraId());
        }
    }
}
