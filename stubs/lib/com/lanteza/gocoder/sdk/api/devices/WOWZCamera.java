// Stand-in for the GoCoder SDK's WOWZCamera: one camera of the device (its id and facing) with its focus mode
// and torch. No camera driver is reached here, so a camera reports no capabilities (focus modes, torch) and
// the torch stays off.
package com.lanteza.gocoder.sdk.api.devices;

public class WOWZCamera {
    public static final int DIRECTION_BACK = 0;
    public static final int DIRECTION_FRONT = 1;

    /** Focus modes; each is also the capability of supporting it (GocoderSDKService uses 3, continuous). */
    public static final int FOCUS_MODE_OFF = 0;
    public static final int FOCUS_MODE_AUTO = 1;
    public static final int FOCUS_MODE_CONTINUOUS = 3;
    public static final int CAPABILITY_TORCH = 4;

    private final int cameraId;
    private final int direction;
    private int focusMode;
    private boolean torchOn;

    public WOWZCamera(int cameraId, int direction) {
        this.cameraId = cameraId;
        this.direction = direction;
    }

    public int getCameraId() {
        return cameraId;
    }

    public int getDirection() {
        return direction;
    }

    public boolean hasCapability(int capability) {
        return false;
    }

    public int getFocusMode() {
        return focusMode;
    }

    public void setFocusMode(int focusMode) {
        this.focusMode = focusMode;
    }

    /** Focuses once on the given point of the frame, weighing an area of the given size around it. */
    public void setFocusPoint(float x, float y, int areaSize) {
        // no camera driver is reached here, so there is no lens to focus
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    public void setTorchOn(boolean torchOn) {
        this.torchOn = torchOn && hasCapability(CAPABILITY_TORCH);
    }

    @Override
    public String toString() {
        return "camera " + cameraId + (direction == DIRECTION_FRONT ? " (front)" : " (back)");
    }
}
