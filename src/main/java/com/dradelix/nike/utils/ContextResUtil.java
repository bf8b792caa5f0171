package com.dradelix.nike.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Values of the current resource configuration.
 */
public final class ContextResUtil {
    public static final String TAG = ContextResUtil.class.getSimpleName();

    private ContextResUtil() {}

    /**
     * @return Configuration.ORIENTATION_PORTRAIT / ORIENTATION_LANDSCAPE (ORIENTATION_UNDEFINED without a context)
     */
    public static int getOrientation(Context context) {
        // Without a context the orientation is undefined, so isOrientationPortrait then answers
        // false.
        if (context == null) {
            return Configuration.ORIENTATION_UNDEFINED;
        }
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Landscape and undefined both count as not portrait.
     */
    public static boolean isOrientationPortrait(Context context) {
        return getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
    }
}
