package com.dradelix.nike.ui.view.drawee_span;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.DynamicDrawableSpan;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.drawee.drawable.ForwardingDrawable;
import com.facebook.drawee.drawable.OrientedDrawable;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * An image span whose image is loaded by Fresco (after bilibili drawee-text-view).
 * It shows a transparent place holder of the given layout size until the image arrives;
 * the image is requested when the span is attached to a DraweeTextView and released
 * some time after it is detached.
 */
public class DraweeSpan extends DynamicDrawableSpan implements DeferredReleaser.Releasable {
    public static final String TAG = "DraweeSpan";

    private final String imageUri;
    private final int width;
    private final int height;

    private final DeferredReleaser deferredReleaser;
    private final Drawable placeHolder;
    private final ForwardingDrawable actualDrawable;

    private DraweeTextView attachedView;
    private DataSource<CloseableReference<CloseableImage>> dataSource;
    private CloseableReference<CloseableImage> fetchedImage;
    /**
     * True from submit until release. It keeps repeated attaches from sending a second request.
     */
    private boolean isRequestSubmitted;

    private DraweeSpan(String imageUri, int width, int height) {
        // The image sits on the bottom of the line.
        super(ALIGN_BOTTOM);

        this.imageUri = imageUri;
        this.width = width;
        this.height = height;

        this.deferredReleaser = DeferredReleaser.getInstance();
        this.placeHolder = new ColorDrawable(Color.TRANSPARENT);
        // The span always returns this one drawable and only swaps what it forwards to, so the
        // text keeps a single object.
        this.actualDrawable = new ForwardingDrawable(placeHolder);
        // The span's size comes from these bounds (width x height px), not from the image.
        this.actualDrawable.setBounds(0, 0, width, height);
    }

    @Override
    public Drawable getDrawable() {
        return actualDrawable;
    }

    /**
     * Called by DraweeTextView when the span is shown
     */
    void onAttach(DraweeTextView view) {
        attachedView = view;
        actualDrawable.setCallback(view);

        // Attaching again within the release delay cancels the release and keeps the loaded image.
        deferredReleaser.cancelDeferredRelease(this);
        // Only one request is made until release resets the flag.
        if (!isRequestSubmitted) {
            submitRequest();
        }
    }

    /**
     * Called by DraweeTextView when the span is no longer shown
     */
    void onDetach() {
        actualDrawable.setCallback(null);
        attachedView = null;

        // The release is deferred, so a quick detach and reattach does not reload the image.
        deferredReleaser.scheduleDeferredRelease(this);
    }

    @Override
    public void release() {
        // Reset so that the next attach requests the image again.
        isRequestSubmitted = false;

        if (dataSource != null) {
            dataSource.close();
            dataSource = null;
        }

        // The placeholder goes back in before the image is closed, so the drawable never forwards
        // to a closed bitmap.
        actualDrawable.setCurrent(placeHolder);

        if (fetchedImage != null) {
            CloseableReference.closeSafely(fetchedImage);
            fetchedImage = null;
        }
    }

    private void submitRequest() {
        isRequestSubmitted = true;

        final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUri))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();

        final DataSource<CloseableReference<CloseableImage>> source = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
        dataSource = source;

        source.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Intermediate results are skipped; only the final one is used.
                if (!dataSource.isFinished()) {
                    return;
                }

                onNewImage(dataSource, dataSource.getResult());
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (DConfig.isDebugMode()) {
                    DLog.d(TAG, "onFailure uri= " + imageUri + ", cause= " + dataSource.getFailureCause());
                }

                // Cleared only if it is still the current request, so a stale failure leaves a
                // newer request alone.
                if (DraweeSpan.this.dataSource == dataSource) {
                    DraweeSpan.this.dataSource = null;
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Takes ownership of result. Every path either keeps it in fetchedImage or closes it.
     */
    private void onNewImage(DataSource<CloseableReference<CloseableImage>> source, CloseableReference<CloseableImage> result) {
        // a result of a request released in the meantime is dropped
        if (source != dataSource || result == null) {
            CloseableReference.closeSafely(result);
            return;
        }

        // The request is finished, so release has nothing left to close.
        dataSource = null;

        final Drawable drawable = createDrawable(result.get());
        if (drawable == null) {
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "unsupported image uri= " + imageUri);
            }
            CloseableReference.closeSafely(result);
            return;
        }

        final CloseableReference<CloseableImage> previousImage = fetchedImage;
        fetchedImage = result;
        actualDrawable.setCurrent(drawable);
        // The old image is closed only after the swap, so nothing still draws it.
        CloseableReference.closeSafely(previousImage);
    }

    private Drawable createDrawable(CloseableImage image) {
        // Only static bitmaps are shown. Any other image gives null, and its result is closed.
        if (!(image instanceof CloseableStaticBitmap)) {
            return null;
        }

        final CloseableStaticBitmap staticBitmap = (CloseableStaticBitmap) image;
        // Uses the view's resources when attached; otherwise the resources are null.
        final Resources resources = (attachedView != null) ? attachedView.getResources() : null;
        final BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, staticBitmap.getUnderlyingBitmap());

        final int rotationAngle = staticBitmap.getRotationAngle();
        // An unknown angle is drawn like 0, without rotation.
        if (rotationAngle != 0 && rotationAngle != EncodedImage.UNKNOWN_ROTATION_ANGLE) {
            return new OrientedDrawable(bitmapDrawable, rotationAngle);
        }
        return bitmapDrawable;
    }

    public static class Builder {
        private final String uri;
        /**
         * Without setLayout, the span is 100 x 100 px.
         */
        private int width = 100;
        private int height = 100;

        public Builder(String uri) {
            this.uri = uri;
        }

        /**
         * @param width width of the image in px
         * @param height height of the image in px
         */
        public Builder setLayout(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public DraweeSpan build() {
            return new DraweeSpan(uri, width, height);
        }
    }
}
