/*
 * Loads images into SimpleDraweeView widgets through Fresco controllers with animation autoplay
 * on, either from a resource id turned into a URI by FileUtil.getUri or from a URL string.
 * initWebpImage also attaches a ControllerListener whose onFinalImageSet resizes the view to the
 * requested height and to a width that keeps the image's aspect ratio. Its other callbacks only
 * log in debug mode, and showWebpImage does not resize.
 */
package com.dradelix.nike.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;

import androidx.annotation.Nullable;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class WebpUtil {
    public static final String TAG = WebpUtil.class.getSimpleName();

    /**
     * Sizes the view to the given height and to a width scaled by the decoded image's width/height
     * ratio; for example, a 400×200 image with height 100 gives a 200×100 view. The resize runs
     * later in the callback, once Fresco delivers the final image, and images reporting zero
     * height are left alone.
     */
    public static void initWebpImage(final SimpleDraweeView draweeView, int _id, int _height) {
        if(DConfig.isDebugMode()) DLog.d(TAG, "initWebpImage");

        final int height = _height;

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(FileUtil.getUri(_id))
                .setAutoPlayAnimations(true)
                .setControllerListener(new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        if(DConfig.isDebugMode()) DLog.d(TAG, "webp onSubmit");
                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo,
                                                @Nullable Animatable animatable) {
                        if(DConfig.isDebugMode()) DLog.d(TAG, "webp onFinalImageSet");
                        if(draweeView == null) {
                            return;
                        }
                        if (imageInfo == null) {
                            return;
                        }
                        // Guards the division below, so the ratio is computed only for a positive
                        // height.
                        if (0 < imageInfo.getHeight()) {
                            float ratio = (float) imageInfo.getWidth() / (float) imageInfo.getHeight();
                            // The cast truncates the width, so height 100 with a 4:3 image gives
                            // 133; requestLayout makes the changed layout params take effect.
                            draweeView.getLayoutParams().width = (int) (height * ratio);
                            draweeView.getLayoutParams().height = height;
                            draweeView.requestLayout();
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                        if(DConfig.isDebugMode()) DLog.d(TAG, "webp onIntermediateImageSet");
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        if(DConfig.isDebugMode()) DLog.d(TAG, "webp onIntermediateImageFailed");
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if(DConfig.isDebugMode()) DLog.d(TAG, "webp onFailure");
                    }

                    @Override
                    public void onRelease(String id) {
                        if(DConfig.isDebugMode()) DLog.d(TAG, "webp onRelease");
                    }
                })
                .build();

        draweeView.setController(controller);

    }

    /**
     * Returns without loading when there is no Context; otherwise the Context is not used, and the
     * id becomes a URI through FileUtil.getUri.
     */
    public static void showWebpImage(Context context, SimpleDraweeView image, int id) {
        if (context == null) {
            if (DConfig.isDebugMode()) DLog.d(TAG, "showWebpImage: context is null");
            return;
        }

        image.setController(Fresco.newDraweeControllerBuilder()
            .setUri(FileUtil.getUri(id))
            .setAutoPlayAnimations(true)
            .build()
        );
    }

    /**
     * URL form of showWebpImage: the string goes straight to setUri, with the same Context check
     * and no resizing.
     */
    public static void showWebpImage(Context context, SimpleDraweeView image, String url) {
        if (context == null) {
            if (DConfig.isDebugMode()) DLog.d(TAG, "showWebpImage: context is null");
            return;
        }

        image.setController(Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(true)
                .build()
        );
    }
}
