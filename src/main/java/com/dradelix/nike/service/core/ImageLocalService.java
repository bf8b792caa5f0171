/*
 * Lets the host obtain an image Uri from the camera or from a gallery picker and reports it
 * through OnEventImageLocalListener. getImageFromCamera and getImageFromGallery check permissions
 * through PermissionUtil, launch an activity for result, and return whether the launch happened.
 * The host activity must forward its results to onActivityResult. The camera path keeps the output
 * Uri in cameraUri, because with EXTRA_OUTPUT the capture is written to that file rather than
 * returned in the result Intent.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentManager;

import com.dradelix.nike.NikeConstants;
import com.dradelix.nike.R;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.utils.FileUtil;
import com.dradelix.nike.utils.PermissionUtil;

import java.io.File;
import java.io.IOException;

public class ImageLocalService extends BaseService {
    public static final String TAG = ImageLocalService.class.getSimpleName();
    private Context context;
    private Activity activity;
    private FragmentManager fragmentManager;
    /**
     * Holds the Uri set by the last successful camera launch; onActivityResult reads it for the
     * capture request code.
     */
    private Uri cameraUri;
    private OnEventImageLocalListener listener;

    public ImageLocalService(Context context, Activity activity,
                             FragmentManager fragmentManager, OnEventImageLocalListener listener) {
        super(context, activity);
        this.context = context;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
    }

    public interface OnEventImageLocalListener {
        void onResultImageUri(Uri imageUri);
    }

    public boolean getImageFromCamera() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "camera is selected for image source");
        }

        // A false result from the permission check means no activity was started and the caller
        // gets false.
        if (!PermissionUtil.checkPermissionCamera(
                context, activity, fragmentManager)) {
            return false;
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // resolveActivity returns null when no camera app can handle the intent, and the method
        // then returns false.
        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;

            try {
                photoFile = FileUtil.createImageFile();
            } catch (IOException e) {
                DException.onTracking(TAG, "getImageFromCamera", e);
            }

            // The conversion runs even when file creation failed; the combined null check below
            // rejects that case.
            Uri imageUri = FileUtil.convertFileToCapturedImageUri(context, photoFile);

            if (photoFile != null && imageUri != null) {
                cameraUri = imageUri;
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                activity.startActivityForResult(cameraIntent, NikeConstants.REQUEST_IMAGE_CAPTURE);
                return true;
            }

            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "getImageFromCamera imageUri null");
            }
        }

        return false;
    }

    public boolean getImageFromGallery() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "gallery is selected for image source");
        }

        if (!PermissionUtil.checkPermissionGallery(
                context, activity, fragmentManager)) {
            return false;
        }

        Intent galleryIntent = new Intent();

        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        // EXTRA_LOCAL_ONLY asks pickers to offer only content already on the device.
        galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        if (galleryIntent.resolveActivity(context.getPackageManager()) != null) {

            activity.startActivityForResult(
                    Intent.createChooser(galleryIntent, "Select Picture"),
                    NikeConstants.REQUEST_IMAGE_SELECT);
            return true;
        }

        return false;
    }

    /**
     * Reacts only to the two image request codes with RESULT_OK, so a cancel passes silently. A
     * GIF picked from the gallery gets a toast and never reaches the listener, and a null Uri
     * produces the failure toast.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == NikeConstants.REQUEST_IMAGE_CAPTURE || requestCode == NikeConstants.REQUEST_IMAGE_SELECT) {

            if (resultCode == Activity.RESULT_OK) {
                Uri imageUri = null;

                if (requestCode == NikeConstants.REQUEST_IMAGE_CAPTURE) {
                    // A camera result uses the stored Uri and ignores data, since the image was
                    // written to that Uri.
                    imageUri = cameraUri;
                } else if (data != null) {
                    imageUri = data.getData();

                    if (FileUtil.isGif(context, imageUri)) {
                        showToast(new ToastMsg(
                                context.getString(
                                        R.string.str_select_image_cannot_upload_gif),
                                false));
                        return;
                    }
                }

                if (imageUri != null) {
                    if (listener != null) {
                        listener.onResultImageUri(imageUri);
                    }
                } else {
                    if (DConfig.isDebugMode()) {
                        DLog.w(TAG, "image file uri is null");
                    }

                    showToast(new ToastMsg(context.getString(
                            R.string.str_select_image_fail_retrieve_image), false));
                }
            }
        }
    }
}
