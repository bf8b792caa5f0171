// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper): a view that loads an
// image from a Uri, shows it rotated/flipped with its crop window, and saves the cropped image to a Uri. Loading
// and saving run off the main thread and report through the listeners on the main thread. The crop window is
// the library's initial window (the image inset by 10% on each side, fitted to the aspect ratio when it is
// fixed); it is not edited by touch here.
package com.theartofdev.edmodo.cropper;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class CropImageView extends FrameLayout {

    /** How the image is fitted into the view. */
    public enum ScaleType {
        FIT_CENTER,
        CENTER,
        CENTER_CROP,
        CENTER_INSIDE
    }

    /** Shape of the crop window. */
    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    /** When the guidelines of the crop window are shown. */
    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** Outcome of saveCroppedImageAsync: the Uri the cropped image was written to, or the error. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    private static final float INITIAL_CROP_WINDOW_PADDING_RATIO = 0.1f;
    private static final int MAX_DECODE_SIZE = 2048;
    private static final int SAVE_QUALITY = 90;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "CropImageView");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ImageView imageView;
    private final ProgressBar progressBar;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();

    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    private Bitmap bitmap;
    private Bitmap displayedBitmap;
    private int loadRequest;
    private boolean loading;
    private boolean cropping;

    private int degreesRotated;
    private boolean flipHorizontally;
    private boolean flipVertically;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private CropShape cropShape = CropShape.RECTANGLE;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixAspectRatio;
    private boolean multiTouchEnabled;
    private boolean showCropOverlay = true;
    private boolean showProgressBar = true;
    private boolean autoZoomEnabled = true;
    private int maxZoom = 4;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        float density = context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * density);
        borderPaint.setColor(Color.argb(170, 255, 255, 255));
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setStrokeWidth(density);
        guidelinePaint.setColor(Color.argb(170, 255, 255, 255));
        backgroundPaint.setColor(Color.argb(119, 0, 0, 0));
        applyScaleType();
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    /**
     * Loads the image at the given Uri in the background; the listener is told when it is shown or failed.
     */
    public void setImageUriAsync(final Uri uri) {
        if (uri == null) {
            return;
        }
        final int request = ++loadRequest;
        // Rotation restarts at 0 and no EXIF orientation is read, unlike the library, which turns
        // the loaded image by its EXIF orientation.
        degreesRotated = 0;
        loading = true;
        updateProgressBar();
        final ContentResolver resolver = getContext().getContentResolver();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = null;
                Exception error = null;
                try {
                    decoded = decodeSampled(resolver, uri);
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = decoded;
                final Exception resultError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request != loadRequest) {
                            return;
                        }
                        loading = false;
                        if (resultError == null) {
                            bitmap = result;
                            updateDisplayedBitmap();
                        }
                        updateProgressBar();
                        if (onSetImageUriCompleteListener != null) {
                            onSetImageUriCompleteListener.onSetImageUriComplete(CropImageView.this, uri, resultError);
                        }
                    }
                });
            }
        });
    }

    /**
     * Crops the shown image (with its rotation and flips) and writes it as JPEG to the given Uri in the background;
     * the listener receives the result.
     */
    public void saveCroppedImageAsync(final Uri saveUri) {
        final Bitmap source = bitmap;
        if (source == null) {
            postCropResult(new CropResult(null, new IllegalStateException("No image is set to crop")));
            return;
        }
        if (saveUri == null) {
            postCropResult(new CropResult(null, new IllegalArgumentException("No Uri to save the cropped image to")));
            return;
        }
        final Matrix transform = buildTransform();
        final ContentResolver resolver = getContext().getContentResolver();
        cropping = true;
        updateProgressBar();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                CropResult result;
                try {
                    // The crop is cut from the sampled bitmap, which is at most 2048 px a side
                    // after sampling. The library instead crops from the image at its full size
                    // when it loaded it by Uri and sampled it down.
                    Bitmap transformed = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), transform, true);
                    Rect rect = computeCropRect(transformed.getWidth(), transformed.getHeight());
                    Bitmap cropped = Bitmap.createBitmap(transformed, rect.left, rect.top, rect.width(), rect.height());
                    writeBitmap(resolver, cropped, saveUri);
                    result = new CropResult(saveUri, null);
                } catch (Exception e) {
                    result = new CropResult(null, e);
                }
                final CropResult cropResult = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cropping = false;
                        updateProgressBar();
                        if (onCropImageCompleteListener != null) {
                            onCropImageCompleteListener.onCropImageComplete(CropImageView.this, cropResult);
                        }
                    }
                });
            }
        });
    }

    /** Rotates the image by the given degrees (clockwise), on top of its current rotation. */
    public void rotateImage(int degrees) {
        if (degrees < 0) {
            degrees = (degrees % 360) + 360;
        } else {
            degrees = degrees % 360;
        }
        degreesRotated = (degreesRotated + degrees) % 360;
        updateDisplayedBitmap();
    }

    public void setRotatedDegrees(int degrees) {
        if (degreesRotated != degrees) {
            rotateImage(degrees - degreesRotated);
        }
    }

    public void setFlippedHorizontally(boolean flipHorizontally) {
        if (this.flipHorizontally != flipHorizontally) {
            this.flipHorizontally = flipHorizontally;
            updateDisplayedBitmap();
        }
    }

    public void setFlippedVertically(boolean flipVertically) {
        if (this.flipVertically != flipVertically) {
            this.flipVertically = flipVertically;
            updateDisplayedBitmap();
        }
    }

    public void setScaleType(ScaleType scaleType) {
        if (scaleType != null && scaleType != this.scaleType) {
            this.scaleType = scaleType;
            applyScaleType();
            invalidate();
        }
    }

    public void setCropShape(CropShape cropShape) {
        if (cropShape != null) {
            this.cropShape = cropShape;
            invalidate();
        }
    }

    public void setGuidelines(Guidelines guidelines) {
        if (guidelines != null) {
            this.guidelines = guidelines;
            invalidate();
        }
    }

    /** Sets the aspect ratio of the crop window, which makes the ratio fixed. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        setFixedAspectRatio(true);
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        invalidate();
    }

    /**
     * Only stored: this stub has no touch handling. The library lets the crop window be resized
     * with two fingers when this is set.
     */
    public void setMultiTouchEnabled(boolean multiTouchEnabled) {
        this.multiTouchEnabled = multiTouchEnabled;
    }

    public void setShowCropOverlay(boolean showCropOverlay) {
        this.showCropOverlay = showCropOverlay;
        invalidate();
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
        updateProgressBar();
    }

    /**
     * Only stored, like the max zoom below: this stub never zooms. The library zooms in on a small
     * crop window, up to the max zoom.
     */
    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        this.autoZoomEnabled = autoZoomEnabled;
    }

    public void setMaxZoom(int maxZoom) {
        if (maxZoom > 0) {
            this.maxZoom = maxZoom;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyScaleType();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!showCropOverlay || displayedBitmap == null) {
            return;
        }
        Rect crop = computeCropRect(displayedBitmap.getWidth(), displayedBitmap.getHeight());
        RectF window = new RectF(crop);
        imageView.getImageMatrix().mapRect(window);
        window.offset(imageView.getLeft() + imageView.getPaddingLeft(), imageView.getTop() + imageView.getPaddingTop());

        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (cropShape == CropShape.OVAL) {
            outside.addOval(window, Path.Direction.CW);
        } else {
            outside.addRect(window, Path.Direction.CW);
        }
        canvas.drawPath(outside, backgroundPaint);

        // ON_TOUCH draws nothing here, since the window is never touched. The library shows the
        // guidelines while the window is dragged.
        if (guidelines == Guidelines.ON) {
            float thirdW = window.width() / 3;
            float thirdH = window.height() / 3;
            for (int i = 1; i <= 2; i++) {
                canvas.drawLine(window.left + thirdW * i, window.top, window.left + thirdW * i, window.bottom, guidelinePaint);
                canvas.drawLine(window.left, window.top + thirdH * i, window.right, window.top + thirdH * i, guidelinePaint);
            }
        }
        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(window, borderPaint);
        } else {
            canvas.drawRect(window, borderPaint);
        }
    }

    private void updateDisplayedBitmap() {
        if (bitmap == null) {
            return;
        }
        displayedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), buildTransform(), true);
        imageView.setImageBitmap(displayedBitmap);
        applyScaleType();
        invalidate();
    }

    /** The image's rotation followed by its flips, as the library applies them. */
    private Matrix buildTransform() {
        Matrix matrix = new Matrix();
        matrix.setRotate(degreesRotated);
        matrix.postScale(flipHorizontally ? -1 : 1, flipVertically ? -1 : 1);
        return matrix;
    }

    /** Fits the shown image into the view by the scale type (the crop window is drawn with the same matrix). */
    private void applyScaleType() {
        if (displayedBitmap == null) {
            return;
        }
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (viewWidth <= 0 || viewHeight <= 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
        float bitmapWidth = displayedBitmap.getWidth();
        float bitmapHeight = displayedBitmap.getHeight();
        if (viewWidth <= 0 || viewHeight <= 0 || bitmapWidth <= 0 || bitmapHeight <= 0) {
            return;
        }
        float fit = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
        float scale;
        switch (scaleType) {
            case CENTER:
                scale = 1f;
                break;
            case CENTER_CROP:
                scale = Math.max(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
                break;
            case CENTER_INSIDE:
                scale = Math.min(1f, fit);
                break;
            case FIT_CENTER:
            default:
                scale = fit;
                break;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - bitmapWidth * scale) / 2f, (viewHeight - bitmapHeight * scale) / 2f);
        imageView.setImageMatrix(matrix);
    }

    /** The crop window in the coordinates of an image of the given size. */
    private Rect computeCropRect(int width, int height) {
        float left = width * INITIAL_CROP_WINDOW_PADDING_RATIO;
        float top = height * INITIAL_CROP_WINDOW_PADDING_RATIO;
        float right = width - left;
        float bottom = height - top;
        if (fixAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            float target = (float) aspectRatioX / aspectRatioY;
            float windowWidth = right - left;
            float windowHeight = bottom - top;
            float centerX = (left + right) / 2f;
            float centerY = (top + bottom) / 2f;
            if (windowWidth / windowHeight > target) {
                float newWidth = windowHeight * target;
                left = centerX - newWidth / 2f;
                right = centerX + newWidth / 2f;
            } else {
                float newHeight = windowWidth / target;
                top = centerY - newHeight / 2f;
                bottom = centerY + newHeight / 2f;
            }
        }
        int l = Math.max(0, Math.round(left));
        int t = Math.max(0, Math.round(top));
        int r = Math.min(width, Math.max(l + 1, Math.round(right)));
        int b = Math.min(height, Math.max(t + 1, Math.round(bottom)));
        return new Rect(l, t, r, b);
    }

    private void updateProgressBar() {
        progressBar.setVisibility(showProgressBar && (loading || cropping) ? VISIBLE : GONE);
    }

    private void postCropResult(final CropResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onCropImageCompleteListener != null) {
                    onCropImageCompleteListener.onCropImageComplete(CropImageView.this, result);
                }
            }
        });
    }

    private static Bitmap decodeSampled(ContentResolver resolver, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("Failed to open image: " + uri);
        }
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        int sampleSize = 1;
        while (bounds.outWidth / sampleSize > MAX_DECODE_SIZE || bounds.outHeight / sampleSize > MAX_DECODE_SIZE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("Failed to open image: " + uri);
        }
        Bitmap decoded;
        try {
            decoded = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (decoded == null) {
            throw new IOException("Failed to decode image: " + uri);
        }
        return decoded;
    }

    private static void writeBitmap(ContentResolver resolver, Bitmap bitmap, Uri uri) throws IOException {
        OutputStream out = resolver.openOutputStream(uri);
        if (out == null) {
            throw new IOException("Failed to open output stream: " + uri);
        }
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, SAVE_QUALITY, out)) {
                throw new IOException("Failed to write the cropped image: " + uri);
            }
        } finally {
            out.close();
        }
    }
}
