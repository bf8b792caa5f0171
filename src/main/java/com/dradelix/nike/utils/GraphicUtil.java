/*
 * Android helpers for colours, unit conversion, image orientation and Glide image loading.
 * convertColor and convertDimColor turn strings into ARGB ints through Color.parseColor or a
 * short-form fallback. The dp, sp and dimension methods convert through the resources and display
 * metrics of the given Context. The set…Image methods load into an ImageView through Glide, and
 * most substitute a dummy drawable when the source is absent or fails. Exceptions thrown while
 * building a request go to DException.onTracking. Most Context-taking methods return a fixed value
 * or do nothing when the Context is null.
 */
package com.dradelix.nike.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.dradelix.nike.R;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.debug.DLog;

import java.io.File;
import java.io.IOException;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GraphicUtil {

    public static final String TAG = "GraphicUtil";

    /**
     * Returns -1, which as an ARGB int is opaque white, when ObjectUtil.checkNotNull rejects the
     * input or when a long string fails Color.parseColor.
     */
    public static int convertColor(String strColor) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "convertColor= " + String.valueOf(strColor));
        }

        if (!ObjectUtil.checkNotNull(strColor)) {
            return -1;
        }

        // Strings of seven or more characters, such as #RRGGBB or #AARRGGBB, go straight to the
        // platform parser.
        if (7 <= strColor.length()) {
            try {
                return Color.parseColor(strColor);
            } catch (Exception e) {
                DException.onTracking(TAG, "convertColor", e);
                return -1;
            }
        }

        // Shorter strings are read position by position: character 0 sets alpha, 1 red, 2 green, 3
        // blue. Channels with no character keep the defaults below, which are alpha 0 and colours
        // 255. Lowercasing lets 'A' to 'F' reach the letter branch.
        strColor = strColor.toLowerCase();
        Integer[] intColor = {0, 255, 255, 255};
        int tmpColor;
        // Each character gives a value shifted into the high four bits, capped at 255. A digit d
        // gives d*16, 'a' to 'f' give 160 to 240, and later letters or symbols such as '#' give
        // 255. Example: "#f00" yields alpha 255, red 240, green 0, blue 0. Without the '#', "f00"
        // yields alpha 240, red 0, green 0 and blue left at 255.
        for (int i = strColor.length() - 1; 0 <= i; i--) {
            try {
                if ('0' <= strColor.charAt(i) && strColor.charAt(i) <= '9') {
                    tmpColor = strColor.charAt(i) - '0';
                } else if ('a' <= strColor.charAt(i) && strColor.charAt(i) <= 'z') {
                    tmpColor = strColor.charAt(i) - 'a' + 10;
                } else {
                    tmpColor = 255;
                }
            } catch (NumberFormatException e) {
                DException.onTracking(TAG, "convertColor", e);
                tmpColor = 255;
            }

            tmpColor = tmpColor << 4;
            if (tmpColor < 0) {
                tmpColor = 0;
            } else if (255 < tmpColor) {
                tmpColor = 255;
            }

            // The slot is written only when ObjectUtil.isArrRange accepts index i for the
            // four-slot array.
            if (ObjectUtil.isArrRange(intColor, i)) {
                intColor[i] = tmpColor;
            }
        }

        return Color.argb(intColor[0], intColor[1], intColor[2], intColor[3]);
    }

    /**
     * Puts alpha in front of the colour's hex digits with any '#' stripped, so "#112233" with
     * alpha "80" parses "#80112233". Any parse failure returns 0, which is fully transparent. An
     * alpha that is not exactly two hex digits gives a length the parser rejects.
     */
    public static int convertDimColor(@NonNull String color, String alpha) {
        try {
            return Color.parseColor("#" + alpha + color.replace("#", ""));
        } catch (Exception e) {
            DException.onTracking(TAG, "convertDimColor", e);
            return 0;
        }
    }

    /**
     * Converts dp to px through the display density and truncates; at density 2.0, 10.3dp gives
     * 20.6 and returns 20. A null context logs a debug warning and returns 0.
     */
    public static int dp2px(Context context, float dpValue) {
        if (context == null) {
            if (DConfig.isDebugMode()) {
                DLog.w(TAG, "context is null.");
            }
            return 0;
        }

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Truncates the dimension resource's pixel size to int; a null context returns 1 rather than
     * 0.
     */
    public static int getDimenPx(Context context, int dimen) {
        if (context == null) {
            return 1;
        }

        return (int) context.getResources().getDimension(dimen);
    }

    /**
     * Divides by densityDpi/160, the density relative to the 160 dpi baseline: at 480 dpi, 300 px
     * gives 100 dp. A null context yields 0.
     */
    public static float getDpFromPixels(final Context context, final int px) {
        if (context == null) {
            return 0;
        }

        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Scales width by heightSize/widthSize and truncates: width 1080 with sizes 16 and 9 gives
     * 607.5, returned as 607. A zero widthSize gives an infinite or NaN product, which the int
     * cast turns into Integer.MAX_VALUE or 0.
     */
    public static int getFrameHeightRatio(int width, float widthSize, float heightSize) {
        return (int) (width * (heightSize / widthSize));
    }

    /**
     * Same calculation the other way round: height times widthSize/heightSize, truncated.
     */
    public static int getFrameWidthRatio(int height, float heightSize, float widthSize) {
        return (int) (height * (widthSize / heightSize));
    }

    /**
     * Maps the EXIF orientation tag of the file behind the Uri to 90, 180 or 270 degrees. Every
     * other orientation returns 0, including mirrored ones, and so does a file that FileUtil
     * cannot resolve or a header that cannot be read.
     */
    public static int getImageDegree(Context context, Uri uri) {
        File file = FileUtil.getFileFromUri(context, uri);
        if (file == null) {
            return 0;
        }

        // Stays null on IOException, so the lookup below is skipped and 0 is returned.
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(file.getPath());
        } catch (IOException e) {
            DException.onTracking(TAG, "getImageDegree", e);
        }

        int degree = 0;
        if (exifInterface != null) {
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }

        return degree;
    }

    /**
     * Multiplies the value by display density and adds 0.5 before truncating, which rounds
     * positive results to nearest. At density 1.5, 11 gives 17, where dp2px gives 16. The context
     * is used without a null check.
     */
    public static int getPixelsFromDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px * scale + 0.5f);
    }

    /**
     * Finds a drawable by resource name in the app's own package, decodes it and scales it to
     * exactly width by height, whatever its aspect ratio. Filtering is turned off.
     */
    public static Bitmap resizeMapIcons(Context context, String iconName, int width, int height) {
        Bitmap imageBitmap = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier(iconName, "drawable", context.getPackageName()));
        return Bitmap.createScaledBitmap(imageBitmap, width, height, false);
    }

    /**
     * Circle-crops the image at filePath. The profile dummy is used both when
     * ObjectUtil.checkNotNull rejects the path and, through error(), when the load fails.
     * thumbnail(1) adds a thumbnail request at the full size multiplier. Exceptions thrown while
     * the request is built, for example when Glide refuses the Context, are reported and
     * swallowed.
     */
    public static void setDefaultCircleImage(Context context, ImageView imageView, String filePath) {
        if (context == null) {
            return;
        }

        try {
            if (ObjectUtil.checkNotNull(filePath)) {
                Glide.with(context).load(filePath).thumbnail(1).error(R.drawable.cpnt_profile_64_dummy).apply(RequestOptions.circleCropTransform()).into(imageView);
            } else {
                Glide.with(context).load(R.drawable.cpnt_profile_64_dummy).thumbnail(1).apply(RequestOptions.circleCropTransform()).into(imageView);
            }
        } catch (Exception e) {
            DException.onTracking(TAG, "setDefaultCircleImage", e);
        }
    }

    /**
     * Drawable-resource counterpart of the path version; ObjectUtil.checkNotNull decides whether
     * the id counts as present.
     */
    public static void setDefaultCircleImage(Context context, ImageView imageView, int drawableResId) {
        if (context == null) {
            return;
        }

        try {
            if (ObjectUtil.checkNotNull(drawableResId)) {
                Glide.with(context).load(drawableResId).thumbnail(1).error(R.drawable.cpnt_profile_64_dummy).apply(RequestOptions.circleCropTransform()).into(imageView);
            } else {
                Glide.with(context).load(R.drawable.cpnt_profile_64_dummy).thumbnail(1).apply(RequestOptions.circleCropTransform()).into(imageView);
            }
        } catch (Exception e) {
            DException.onTracking(TAG, "setDefaultCircleImage", e);
        }
    }

    /**
     * Plays a drawable resource as an animated GIF, caching both source data and decoded result on
     * disk; no placeholder or error drawable is set.
     */
    public static void setDefaultGif(Context context, ImageView imageView, int drawableResId) {
        if (context == null) {
            return;
        }

        try {
            Glide.with(context).asGif().load(drawableResId).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        } catch (Exception e) {
            DException.onTracking(TAG, "setDefaultGif", e);
        }
    }

    /**
     * Loads only when the path passes ObjectUtil.checkNotNull. Otherwise no request is made and
     * the ImageView keeps whatever it already shows. A failed load has no error drawable.
     */
    public static void setDefaultImage(Context context, ImageView imageView, String filePath) {
        if (context == null) {
            return;
        }

        try {
            if (ObjectUtil.checkNotNull(filePath)) {
                Glide.with(context).load(filePath).thumbnail(1).into(imageView);
            }
        } catch (Exception e) {
            DException.onTracking(TAG, "setDefaultImage", e);
        }
    }

    /**
     * Resource-id counterpart: no fallback drawable, and no request when the id is rejected.
     */
    public static void setDefaultImage(Context context, ImageView imageView, int drawableResId) {
        if (context == null) {
            return;
        }

        try {
            if (ObjectUtil.checkNotNull(drawableResId)) {
                Glide.with(context).load(drawableResId).thumbnail(1).into(imageView);
            }
        } catch (Exception e) {
            DException.onTracking(TAG, "setDefaultImage", e);
        }
    }

    /**
     * Plain load with the post dummy drawable as the fallback for a missing path or a failed load;
     * no crop is applied.
     */
    public static void setDefaultSquareImage(Context context, ImageView imageView, String filePath) {
        if (context == null) {
            return;
        }

        try {
            if (ObjectUtil.checkNotNull(filePath)) {
                Glide.with(context).load(filePath).thumbnail(1).error(R.drawable.cpnt_post_img_dummy).into(imageView);
            } else {
                Glide.with(context).load(R.drawable.cpnt_post_img_dummy).thumbnail(1).into(imageView);
            }
        } catch (Exception e) {
            DException.onTracking(TAG, "setDefaultSquareImage", e);
        }
    }

    /**
     * File counterpart: a null file or a rejected path goes straight to the dummy drawable.
     */
    public static void setDefaultSquareImage(Context context, ImageView imageView, File file) {
        if (context == null) {
            return;
        }

        try {
            if (file != null && ObjectUtil.checkNotNull(file.getPath())) {
                Glide.with(context).load(file.getPath()).thumbnail(1).error(R.drawable.cpnt_post_img_dummy).into(imageView);
            } else {
                Glide.with(context).load(R.drawable.cpnt_post_img_dummy).thumbnail(1).into(imageView);
            }
        } catch (Exception e) {
            DException.onTracking(TAG, "setDefaultSquareImage", e);
        }
    }

    /**
     * Decodes as a Bitmap, so requestListener gets Bitmap callbacks and its raw type must fit a
     * Bitmap resource. The listener is attached only in this branch; the dummy fallback loads
     * without it, so no callback fires there.
     */
    public static void setDefaultSquareImageListener(Context context, ImageView imageView, String filePath, RequestListener requestListener) {
        if (context == null) {
            return;
        }

        try {
            if (ObjectUtil.checkNotNull(filePath)) {
                Glide.with(context).asBitmap().load(filePath).thumbnail(1).error(R.drawable.cpnt_post_img_dummy).listener(requestListener).into(imageView);
            } else {
                Glide.with(context).load(R.drawable.cpnt_post_img_dummy).thumbnail(1).into(imageView);
            }
        } catch (Exception e) {
            DException.onTracking(TAG, "setDefaultSquareImageListener", e);
        }
    }

    /**
     * Centre-crops the image and then rounds only the top corners, using the radius in
     * view_live_stream_front__frame_radius. Cropping comes first so the corners fall on the
     * cropped frame. The error fallback is a separate request for the dummy with the same
     * transformations, because Glide does not transform a plain error drawable. AUTOMATIC lets
     * Glide choose what to keep on disk.
     */
    public static void setLiveStreamFrontThumbImage(Context context, ImageView imageView, String filePath) {
        if (context == null) {
            return;
        }

        try {
            if (ObjectUtil.checkNotNull(filePath)) {
                Glide.with(context).load(filePath).thumbnail(1)
                    .error(Glide.with(context).load(R.drawable.cpnt_post_img_dummy).thumbnail(1)
                                        .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCornersTransformation(getDimenPx(context, R.dimen.view_live_stream_front__frame_radius), 0, RoundedCornersTransformation.CornerType.TOP))))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transforms(new CenterCrop(), new RoundedCornersTransformation(getDimenPx(context, R.dimen.view_live_stream_front__frame_radius), 0, RoundedCornersTransformation.CornerType.TOP))).into(imageView);
            } else {
                Glide.with(context).load(R.drawable.cpnt_post_img_dummy).thumbnail(1).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCornersTransformation(getDimenPx(context, R.dimen.view_live_stream_front__frame_radius), 0, RoundedCornersTransformation.CornerType.TOP))).into(imageView);
            }
        } catch (Exception e) {
            DException.onTracking(TAG, "setLiveStreamFrontThumbImage", e);
        }
    }

    /**
     * Centre-crops a drawable resource, then rounds all corners by the pixel size of
     * radiusDimenRes. The error request repeats both transformations on the dummy so a failed load
     * keeps the same frame shape.
     */
    public static void setSquareCenterCropImage(Context context, ImageView imageView, int drawableResId, int radiusDimenRes) {
        if (context == null) {
            return;
        }

        try {
            if (ObjectUtil.checkNotNull(drawableResId)) {
                Glide.with(context).load(drawableResId)
                    .thumbnail(1)
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners((int) context.getResources().getDimension(radiusDimenRes))))
                    .error(
                        Glide.with(context).load(R.drawable.cpnt_post_img_dummy).thumbnail(1)
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners((int) context.getResources().getDimension(radiusDimenRes))))
                    ).into(imageView);
            } else {
                Glide.with(context).load(R.drawable.cpnt_post_img_dummy).thumbnail(1)
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners((int) context.getResources().getDimension(radiusDimenRes)))).into(imageView);
            }
        } catch (Exception e) {
            DException.onTracking(TAG, "setSquareCenterCropImage", e);
        }
    }

    /**
     * Centre-crop only: on a failed load the dummy given through error() is shown untransformed.
     * When the path is missing, the dummy is loaded as the main resource and does get cropped.
     */
    public static void setSquareCenterCropImage(Context context, ImageView imageView, String filePath) {
        if (context == null) {
            return;
        }

        try {
            if (ObjectUtil.checkNotNull(filePath)) {
                Glide.with(context).load(filePath).thumbnail(1).error(R.drawable.cpnt_post_img_dummy).apply(new RequestOptions().centerCrop()).into(imageView);
            } else {
                Glide.with(context).load(R.drawable.cpnt_post_img_dummy).thumbnail(1).apply(new RequestOptions().centerCrop()).into(imageView);
            }
        } catch (Exception e) {
            DException.onTracking(TAG, "setSquareCenterCropImage", e);
        }
    }

    /**
     * Path counterpart of the rounded centre-crop load, with the same transformed error request.
     */
    public static void setSquareCenterCropImage(Context context, ImageView imageView, String filePath, int radiusDimenRes) {
        if (context == null) {
            return;
        }

        try {
            if (ObjectUtil.checkNotNull(filePath)) {
                Glide.with(context).load(filePath)
                    .thumbnail(1)
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners((int) context.getResources().getDimension(radiusDimenRes))))
                    .error(
                        Glide.with(context).load(R.drawable.cpnt_post_img_dummy).thumbnail(1)
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners((int) context.getResources().getDimension(radiusDimenRes))))
                    ).into(imageView);
            } else {
                Glide.with(context).load(R.drawable.cpnt_post_img_dummy).thumbnail(1)
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners((int) context.getResources().getDimension(radiusDimenRes)))).into(imageView);
            }
        } catch (Exception e) {
            DException.onTracking(TAG, "setSquareCenterCropImage", e);
        }
    }

    /**
     * File counterpart of the centre-crop load; a null file or a rejected path loads the
     * centre-cropped dummy.
     */
    public static void setSquareCenterCropImage(Context context, ImageView imageView, File file) {
        if (context == null) {
            return;
        }

        try {
            if (file != null && ObjectUtil.checkNotNull(file.getPath())) {
                Glide.with(context).load(file.getPath()).thumbnail(1).error(R.drawable.cpnt_post_img_dummy).apply(new RequestOptions().centerCrop()).into(imageView);
            } else {
                Glide.with(context).load(R.drawable.cpnt_post_img_dummy).thumbnail(1).apply(new RequestOptions().centerCrop()).into(imageView);
            }
        } catch (Exception e) {
            DException.onTracking(TAG, "setSquareCenterCropImage", e);
        }
    }

    /**
     * Builds the same request as setDefaultCircleImage with a path: a circle crop with the profile
     * dummy as the fallback.
     */
    public static void setUserThumbImage(Context context, ImageView imageView, String filePath) {
        if (context == null) {
            return;
        }

        try {
            if (ObjectUtil.checkNotNull(filePath)) {
                Glide.with(context).load(filePath).thumbnail(1).error(R.drawable.cpnt_profile_64_dummy).apply(RequestOptions.circleCropTransform()).into(imageView);
            } else {
                Glide.with(context).load(R.drawable.cpnt_profile_64_dummy).thumbnail(1).apply(RequestOptions.circleCropTransform()).into(imageView);
            }
        } catch (Exception e) {
            DException.onTracking(TAG, "setUserThumbImage", e);
        }
    }

    /**
     * File counterpart of the circle-cropped profile load; a null file takes the dummy branch.
     */
    public static void setUserThumbImage(Context context, ImageView imageView, File file) {
        if (context == null) {
            return;
        }

        try {
            if (file != null && ObjectUtil.checkNotNull(file.getPath())) {
                Glide.with(context).load(file.getPath()).thumbnail(1).error(R.drawable.cpnt_profile_64_dummy).apply(RequestOptions.circleCropTransform()).into(imageView);

            } else {
                Glide.with(context).load(R.drawable.cpnt_profile_64_dummy).thumbnail(1).apply(RequestOptions.circleCropTransform()).into(imageView);
            }
        } catch (Exception e) {
            DException.onTracking(TAG, "setUserThumbImage", e);
        }
    }

    /**
     * Converts sp to px through the display metrics, which take the user's font size setting into
     * account, then truncates; the context is used without a null check.
     */
    public static int sp2px(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Reads the dimension resource in pixels and divides by densityDpi/160, so the result is in dp
     * units: a 32px dimension at 320 dpi returns 16. A null context returns 0.
     */
    public static int textSizeRes2px(Context context, int textSize) {
        if (context == null) {
            return 0;
        }

        return (int) (context.getResources().getDimension(textSize) / (context.getResources().getDisplayMetrics().densityDpi / 160f));
    }
}
