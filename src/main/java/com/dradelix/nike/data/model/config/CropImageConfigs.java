package com.dradelix.nike.data.model.config;

import android.util.Pair;

import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Options of the image crop screen (CropImageFragment).
 */
public class CropImageConfigs {
    public static final String TAG = "CropImageConfigs";

    public CropImageView.ScaleType scaleType;
    public CropImageView.CropShape cropShape;
    public CropImageView.Guidelines guidelines;
    public Pair<Integer, Integer> aspectRatio;
    public boolean isFixAspectRatio;
    public boolean isMultitouch;
    public boolean isShowCropOverlay;
    public boolean isShowProgressBar;
    public boolean isAutoZoom;
    public int maxZoomLevel;
    public boolean isFlipHorizontally;
    public boolean isFlipVertically;

    /**
     * These are the defaults the crop screen gets when the caller changes nothing.
     */
    public CropImageConfigs() {
        scaleType = CropImageView.ScaleType.CENTER_INSIDE;
        cropShape = CropImageView.CropShape.RECTANGLE;
        guidelines = CropImageView.Guidelines.ON_TOUCH;
        // The ratio is width to height, so (1, 1) is square.
        aspectRatio = new Pair<>(1, 1);
        isFixAspectRatio = false;
        isMultitouch = true;
        isShowCropOverlay = true;
        isShowProgressBar = true;
        isAutoZoom = true;
        // Zoom is capped at 4 times.
        maxZoomLevel = 4;
        isFlipHorizontally = false;
        isFlipVertically = false;
    }
}
