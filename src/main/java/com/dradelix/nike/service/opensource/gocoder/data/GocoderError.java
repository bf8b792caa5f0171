/*
 * String error codes grouped by area (construction, permission, camera, broadcast), with two
 * predicates that classify a code by exact string match.
 */
package com.dradelix.nike.service.opensource.gocoder.data;

import com.dradelix.nike.utils.ObjectUtil;

public class GocoderError {
    public static final String TAG = GocoderError.class.getSimpleName();

    /**
     * constructs
     */
    public static final String ERR_GOCODER_SDK_NULL = "err_gocoder_sdk_null";
    public static final String GOCODER_ERR_INITIALIZE = "err_initialize";

    /**
     * permission
     */
    public static final String ERR_PERMISSION = "err_permission";

    /**
     * camera
     */
    public static final String ERR_CAMERA_PERVIEW = "err_camera_preview";

    /**
     * broadcast
     */
    public static final String ERR_BROADCAST_STARTING = "err_broadcast_starting";
    public static final String ERR_BROADCAST_PAUSING = "err_broadcast_pausing";
    public static final String ERR_BROADCAST_ALREADY_STARTED = "err_broadcast_already_started";
    public static final String ERR_BROADCAST_ALREADY_STOPPED = "err_broadcast_already_stopped";

    /**
     * Returns true only for the two construction codes. A code that fails ObjectUtil.checkNotNull,
     * or any other string, gives false; for example "err_initialize" hits the second case and
     * returns true.
     */
    public static boolean isConstructsError(String error) {
        if (!ObjectUtil.checkNotNull(error)) {
            return false;
        }

        switch (error) {
            case (ERR_GOCODER_SDK_NULL):
            case (GOCODER_ERR_INITIALIZE):
                return true;
        }

        return false;
    }

    /**
     * True only when the code equals ERR_PERMISSION through ObjectUtil.equals; camera or broadcast
     * codes give false.
     */
    public static boolean isPermissionError(String error) {
        return ObjectUtil.equals(ERR_PERMISSION, error);
    }
}
