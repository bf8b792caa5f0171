package com.dradelix.nike.service.opensource.gocoder.gocoder;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.lanteza.gocoder.sdk.api.devices.WOWZCamera;
import com.lanteza.gocoder.sdk.api.devices.WOWZCameraView;
import com.lanteza.gocoder.sdk.api.geometry.WOWZSize;

/**
 * info: focuses the camera by touching the preview
 * single tap: focus once on the tapped point, double tap: continuous auto focus on/off
 */
public class GocoderAutoFocusListener extends GestureDetector.SimpleOnGestureListener {
    public static final String TAG = "GocoderAutoFocusListener";

    // size of the focus area around the tapped point
    private static final int FOCUS_AREA_SIZE = 25;

    private Context context;
    private WOWZCameraView cameraView;

    public GocoderAutoFocusListener(Context context, WOWZCameraView cameraView) {
        this.context = context;
        this.cameraView = cameraView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (cameraView == null) {
            return true;
        }

        WOWZCamera activeCamera = cameraView.getCamera();
        if (activeCamera != null && activeCamera.hasCapability(WOWZCamera.FOCUS_MODE_CONTINUOUS)) {
            // Double tap toggles continuous focus and off; any other current mode, such as auto,
            // switches to continuous.
            if (activeCamera.getFocusMode() != WOWZCamera.FOCUS_MODE_CONTINUOUS) {
                activeCamera.setFocusMode(WOWZCamera.FOCUS_MODE_CONTINUOUS);
            } else {
                activeCamera.setFocusMode(WOWZCamera.FOCUS_MODE_OFF);
            }

            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "onDoubleTap focusMode= " + activeCamera.getFocusMode());
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (cameraView == null) {
            return true;
        }

        WOWZCamera activeCamera = cameraView.getCamera();
        WOWZSize frameSize = cameraView.getFrameSize();
        // Without a camera, frame size or auto focus the tap is ignored; returning true still
        // consumes the gesture.
        if (activeCamera == null || frameSize == null || !activeCamera.hasCapability(WOWZCamera.FOCUS_MODE_AUTO)) {
            return true;
        }

        int viewWidth = cameraView.getWidth();
        int viewHeight = cameraView.getHeight();
        // A view not yet laid out has no size; dividing by it below would give infinity or NaN.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return true;
        }

        // tapped point inside the preview
        int[] location = new int[2];
        cameraView.getLocationOnScreen(location);
        // Raw coordinates are screen based, so the view's screen position is subtracted.
        float previewX = event.getRawX() - location[0];
        float previewY = event.getRawY() - location[1];
        if (previewX < 0 || previewX > viewWidth || previewY < 0 || previewY > viewHeight) {
            return true;
        }

        // same point in the camera frame
        float frameX = previewX / viewWidth * frameSize.getWidth();
        float frameY = previewY / viewHeight * frameSize.getHeight();

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onSingleTapUp focus at (" + Math.round(frameX) + "," + Math.round(frameY) + ")");
        }

        activeCamera.setFocusPoint(frameX, frameY, FOCUS_AREA_SIZE);
        return true;
    }
}
