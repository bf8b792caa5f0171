/*
 * Shows a live front-camera preview inside a given FrameLayout, using the legacy
 * android.hardware.Camera API. The constructor opens the camera only after the camera permission
 * check passes, then attaches a CameraPreview surface. The surface's callbacks start the preview
 * once it exists. onPause and onResume must be called from the host's lifecycle: onPause releases
 * the device and clears both references to it, and onResume reopens it and restarts the preview if
 * the surface is still valid.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.utils.PermissionUtil;

import java.io.IOException;

public class CameraDeviceService extends BaseService {
    public static final String TAG = "CameraDeviceService";

    private Camera camera;
    private CameraPreview cameraPreview;

    public CameraDeviceService(Context context, Activity activity, FragmentManager fragmentManager, FrameLayout cameraFrame) {
        super(context, activity);

        // Without permission, both camera and cameraPreview stay null, so onResume and onPause
        // later return without doing anything.
        if (!PermissionUtil.checkPermissionCamera(context, activity, fragmentManager)) return;

        camera = getCameraInstance();
        if (camera != null) {
            camera.setDisplayOrientation(90);
        }
        // The preview is attached even when no camera could be opened; its surface callbacks then
        // show a not-found toast instead.
        cameraPreview = new CameraPreview(context, camera);
        cameraFrame.addView(cameraPreview);
    }

    /**
     * Opens the front-facing camera and returns null on any failure, such as no front camera or
     * the device being in use. The failure is reported to DException rather than thrown.
     */
    private Camera getCameraInstance() {
        Camera c = null;
        try {

            c = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        } catch (Exception e) {
            DException.onTracking(TAG, "getCameraInstance", e);
        }
        return c;
    }

    public void onResume() {
        // It only reopens after an onPause release, and only when a preview view exists. A resume
        // without a prior pause leaves the open camera untouched.
        if (cameraPreview == null || camera != null) return;

        camera = getCameraInstance();
        if (camera != null) {
            camera.setDisplayOrientation(90);
        }
        cameraPreview.mCamera = camera;

        // If the surface is not ready yet, the preview starts later from surfaceCreated, which now
        // sees the new mCamera.
        if (camera != null && cameraPreview.mHolder.getSurface() != null && cameraPreview.mHolder.getSurface().isValid()) {
            try {
                camera.setPreviewDisplay(cameraPreview.mHolder);
                camera.startPreview();
            } catch (Exception e) {
                if (DConfig.isDebugMode()) Log.d(TAG, "Error starting camera preview: " + e.getMessage());
            }
        }
    }

    public void onPause() {
        if (camera == null) return;

        // Errors from stopPreview are ignored so that release always runs and the device is freed
        // for other apps.
        try {
            camera.stopPreview();
        } catch (Exception e) {
        }
        camera.release();
        // Clearing both references is what lets the next onResume pass its camera != null check
        // and reopen.
        camera = null;
        if (cameraPreview != null) {
            cameraPreview.mCamera = null;
        }
    }

    /**
     * Inner, non-static class, so it uses the outer service's context and showToast. onResume and
     * onPause swap its mCamera reference.
     */
    public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
        private SurfaceHolder mHolder;
        private Camera mCamera;

        public CameraPreview(Context context, Camera camera) {
            super(context);
            mCamera = camera;

            mHolder = getHolder();
            mHolder.addCallback(this);
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mCamera == null) {
                showToast(new ToastMsg(context.getString(R.string.str_not_found_camera), false));
                return;
            }

            try {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            } catch (IOException e) {
                if (DConfig.isDebugMode()) Log.d(TAG, "Error setting camera preview: " + e.getMessage());
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            if (mCamera == null) {
                showToast(new ToastMsg(context.getString(R.string.str_not_found_camera), false));
                return;
            }

            if (mHolder.getSurface() == null) {
                return;
            }

            try {
                // The preview is stopped before being re-pointed at the holder, so a size or
                // format change restarts it on the updated surface. A failure to stop, for example
                // when it was never started, is ignored.
                mCamera.stopPreview();
            } catch (Exception e) {
            }

            try {
                mCamera.setPreviewDisplay(mHolder);
                mCamera.startPreview();

            } catch (Exception e) {
                if (DConfig.isDebugMode()) Log.d(TAG, "Error starting camera preview: " + e.getMessage());
            }
        }
    }
}
