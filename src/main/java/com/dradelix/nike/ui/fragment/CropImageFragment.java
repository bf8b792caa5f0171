/*
 * Loads the image from the uri given to setImageUri into a CropImageView, applies fixed crop
 * options, and saves the crop to a new image file when the toolbar option is tapped. Every exit
 * goes through hideRoot, which gives cropFile back to whichever known parent fragment or activity
 * hosts it. That covers back, a successful crop and a missing source uri. cropFile stays null
 * unless a crop file was created. The uri field holds the source image until a crop begins, when
 * it is replaced by the destination uri.
 */
package com.dradelix.nike.ui.fragment;

import android.net.Uri;
import android.view.View;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.config.CropImageConfigs;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.ui.activity.FeedUploadActivity;
import com.dradelix.nike.ui.activity.UserProfileEditActivity;
import com.dradelix.nike.ui.toolbar.ActivityTitleToolbar;
import com.dradelix.nike.utils.FileUtil;
import com.dradelix.nike.utils.GraphicUtil;
import com.dradelix.nike.utils.PermissionUtil;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

public class CropImageFragment extends BaseFragment implements CropImageView.OnSetImageUriCompleteListener,
        CropImageView.OnCropImageCompleteListener, ActivityTitleToolbar.OnClickActivityTitleViewListener {
    public static final String TAG = CropImageFragment.class.getSimpleName();

    /**
     * Degrees added per rotate step in clickedRotate.
     */
    private static final int ROTATE = 90;
    private ActivityTitleToolbar titleToolbar;
    private CropImageView cropImageView;
    private Uri uri = null;
    private File cropFile;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_crop_image;
    }

    @Override
    protected void findViews(View view) {
        titleToolbar = view.findViewById(R.id.toolbar_crop_image_fragment__title);
        cropImageView = view.findViewById(R.id.crop_image_crop_image_fragment__thumb);
    }

    @Override
    protected void bindViewData() {
        titleToolbar.setTitleText(getString(R.string.str_selected_image));
        titleToolbar.setOptionText(getString(R.string.str_crop));
    }

    @Override
    protected void bindListeners() {
        titleToolbar.setClickListener(this);
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
    }

    @Override
    protected void loadData() {
        // With no source uri there is nothing to crop, so a toast shows and the host is told to
        // close the fragment.
        if (uri != null) {
            cropImageView.setImageUriAsync(uri);
            // Runs after the async load starts but while uri is still the source, which
            // setCropImageViewOptions needs for its rotation.
            setCropImageViewOptions();
        } else {
            showToastFromResource(R.string.str_no_info, false);
            hideRoot();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initServices() {

    }

    @Override
    public void onClickBack() {
        hideRoot();
    }

    @Override
    public void onClickOption() {
        clickedCrop();
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // Success needs both no error and a saved uri. The host then receives cropFile through
        // hideRoot.
        if (result.getError() == null && result.getUri() != null) {
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "onCropImageComplete");
            }
            hideRoot();
        } else {
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "onCropImageComplete err= " + result.getError().getMessage());
            }
            showToast(new ToastMsg("Failed to crop image= " + result.getError().getMessage(), false));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the listeners so async load or save callbacks don't reach a detached fragment.
        if (cropImageView != null) {
            cropImageView.setOnSetImageUriCompleteListener(null);
            cropImageView.setOnCropImageCompleteListener(null);
        }
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // A successful load only logs; a failure is shown to the user.
        if (error == null) {
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "onSetImageUriComplete");
            }
        } else {
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "onSetImageUriComplete err= " + error.getMessage());
            }
            showToast(new ToastMsg("Failed to load image by URI= " + error.getMessage(), false));
        }
    }

    @Override
    protected String getScreenTag() {
        return TAG;
    }

    private void clickedCrop() {
        // Stops silently here when PermissionUtil reports the gallery permission missing, and no
        // file is created.
        if (!PermissionUtil.checkPermissionGallery(getContext(), getActivity(), getChildFragmentManager())) {
            return;
        }
        // The source uri field is overwritten with the destination, so setCropImageViewOptions
        // would now read the crop target instead.
        uri = createCropImageUri();
        if (uri != null) {
            cropImageView.saveCroppedImageAsync(uri);
        } else {
            showToastFromResource(R.string.str_failed_crop_image, false);
        }
    }

    private void clickedRotate() {
        cropImageView.rotateImage(ROTATE);
    }

    private Uri createCropImageUri() {
        // A failed file creation is only tracked here; the null check below then makes the method
        // return null.
        try {
            cropFile = FileUtil.createImageFile();
        } catch (IOException e) {
            DException.onTracking(TAG, "createCropImageUri", e);
        }
        final Uri imageUri = FileUtil.convertFileToCapturedImageUri(getContext(), cropFile);
        // Null means no usable destination, and clickedCrop shows a failure toast.
        if (cropFile == null || imageUri == null) {
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "createCropImageUri imageUri null");
            }
            return null; //failed to create file
        } else {
            return imageUri;
        }
    }

    /**
     * The parent fragment and the activity are checked separately, so both can be notified.
     * cropFile is null when no crop was made.
     */
    private void hideRoot() {
        if (getParentFragment() instanceof LiveStreamBroadcastIntroFragment) {
            ((LiveStreamBroadcastIntroFragment) getParentFragment()).hideCropImageFragment(cropFile);
        }

        if (getActivity() instanceof FeedUploadActivity) {
            ((FeedUploadActivity) getActivity()).hideCropImageFragment(cropFile);
        } else if (getActivity() instanceof UserProfileEditActivity) {
            ((UserProfileEditActivity) getActivity()).hideCropImageFragment(cropFile);
        }
    }

    private void setCropImageViewOptions() {
        // All options come from a fresh CropImageConfigs, so every open uses the same settings.
        final CropImageConfigs cropImageConfigs = new CropImageConfigs();
        cropImageView.setScaleType(cropImageConfigs.scaleType);
        cropImageView.setCropShape(cropImageConfigs.cropShape);
        cropImageView.setGuidelines(cropImageConfigs.guidelines);
        cropImageView.setAspectRatio(cropImageConfigs.aspectRatio.first, cropImageConfigs.aspectRatio.second);
        cropImageView.setFixedAspectRatio(cropImageConfigs.isFixAspectRatio);
        cropImageView.setMultiTouchEnabled(cropImageConfigs.isMultitouch);
        cropImageView.setShowCropOverlay(cropImageConfigs.isShowCropOverlay);
        cropImageView.setShowProgressBar(cropImageConfigs.isShowProgressBar);
        cropImageView.setAutoZoomEnabled(cropImageConfigs.isAutoZoom);
        cropImageView.setMaxZoom(cropImageConfigs.maxZoomLevel);
        cropImageView.setFlippedHorizontally(cropImageConfigs.isFlipHorizontally);
        cropImageView.setFlippedVertically(cropImageConfigs.isFlipVertically);
        // The starting rotation comes from GraphicUtil for the source uri, so the image shows
        // upright before cropping.
        cropImageView.setRotatedDegrees(GraphicUtil.getImageDegree(getContext(), uri));
    }

    /**
     * Must be set before loadData runs, or the fragment closes at once with a toast.
     */
    public void setImageUri(Uri uri) {
        this.uri = uri;
    }
}
