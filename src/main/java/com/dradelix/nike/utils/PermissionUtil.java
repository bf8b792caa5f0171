package com.dradelix.nike.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.dradelix.nike.NikeConstants;
import com.dradelix.nike.R;
import com.dradelix.nike.service.core.ShowDialogService;

import java.util.ArrayList;
import java.util.List;

/*************************************************
 *   Permission 처리 유틸
 *************************************************/

public class PermissionUtil {
    public static final String TAG = "PermissionUtil";

    /*****************************************************
     * Constant
     *****************************************************/

    public static final String TYPE_CAMERA                 = "camera";
    public static final String TYPE_GALLERY                = "gallery";
    public static final String TYPE_LIVE_STREAMING         = "live_streaming";
    public static final String TYPE_LIVE_STREAM_BROADCAST  = "live_stream_broadcast";

    /**
     * getPermissionArr hands out these arrays themselves, so any change to one affects every later
     * check of that type.
     */
    private static String[] cameraPermission = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static String[] galleryPermission = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static String[] liveStreamingPermission = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static String[] liveStreamBroadcastPermission = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Permission 들을 동적으로 얻어온다.
     * @param context Context
     * @param activity Activity
     * @param fragmentManager FragmentManager
     * @param pType Permission 구분 값
     * @return Permission 없거나 문제 발생시 false, Permission 있을때 true
     */
    private static boolean checkPermission(Context context, Activity activity,
                                           FragmentManager fragmentManager, String pType) {
        // fragmentManager is not checked here; it is only used when the rationale dialog is shown.
        if (context == null || activity == null)
            return false;

        List<String> listPermission = new ArrayList<>();

        // pType must not be null, because a switch on a null String throws. An unknown type yields
        // null and the method returns false.
        String[] permission = getPermissionArr(pType);
        if (!ObjectUtil.checkNotNull(permission))
            return false;

        boolean bShowDialog = false;
        for (String aPermission : permission) {
            if (ContextCompat.checkSelfPermission(activity, aPermission) != PackageManager.PERMISSION_GRANTED) {
                // Rationale is false both before the first request and after the user has blocked
                // further prompts, so both cases go to the request list.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, aPermission))
                    bShowDialog = true;
                else
                    listPermission.add(aPermission);
            }
        }

        // If any permission needs a rationale, only the dialog is shown and nothing is requested,
        // not even the other missing permissions. The caller has to check again afterwards.
        if (bShowDialog) {
            ShowDialogService showDialog = new ShowDialogService(context, fragmentManager);
            showDialog.yesOrNoDialog(getContent(context, pType), null);
            return false;
        }
        // Request permissions
        if (!listPermission.isEmpty()) {
            // All types share one request code, so the result handler cannot tell the type from
            // the code alone. False is returned now; the answer arrives later in the activity's
            // permission result callback.
            ActivityCompat.requestPermissions(activity, listPermission.toArray(new String[listPermission.size()]), NikeConstants.REQUEST_PERMISSION);
            return false;
        }

        return true;
    }

    /**
     * Camera 동적 Permission 처리
     * @param context Context
     * @param activity Activity
     * @param fragmentManager FragmentManager
     * @return Permission 없거나 문제 발생시 false, Permission 있을때 true
     */
    public static boolean checkPermissionCamera(Context context, Activity activity, FragmentManager fragmentManager) {
        return checkPermission(context, activity, fragmentManager, TYPE_CAMERA);
    }

    /**
     * Gallery 동적 Permission 처리
     * @param context Context
     * @param activity Activity
     * @param fragmentManager FragmentManager
     * @return Permission 없거나 문제 발생시 false, Permission 있을때 true
     */
    public static boolean checkPermissionGallery(Context context, Activity activity, FragmentManager fragmentManager) {
        return checkPermission(context, activity, fragmentManager, TYPE_GALLERY);
    }

    /**
     * Live Streaming 동적 Permission 처리
     * @param context Context
     * @param activity Activity
     * @param fragmentManager FragmentManager
     * @return Permission 없거나 문제 발생시 false, Permission 있을때 true
     */
    public static boolean checkPermissionLiveStreaming(Context context, Activity activity, FragmentManager fragmentManager) {
        return checkPermission(context, activity, fragmentManager, TYPE_LIVE_STREAMING);
    }

    /**
     * live stream 방송을 위한 Permission 처리
     * @param context Context
     * @param activity Activity
     * @param fragmentManager FragmentManager
     * @return Permission 없거나 문제 발생시 false, Permission 있을때 true
     */
    public static boolean checkPermissionLiveStreamBroadcast(Context context, Activity activity, FragmentManager fragmentManager) {
        return checkPermission(context, activity, fragmentManager, TYPE_LIVE_STREAM_BROADCAST);
    }

    /**
     * Permission 구분값에 따르는 Content 조립
     * @param context Context
     * @param pType Permission 구분값
     * @return 정확한 매개변수 넘길때는 조립된 Content, 아니면 null
     */
    private static String getContent(Context context, String pType) {
        if (context == null)
            return null;

        // The two live types share one message.
        switch (pType) {
            case TYPE_CAMERA:
                return context.getString(R.string.str_permission_dial_camera_content);

            case TYPE_GALLERY:
                return context.getString(R.string.str_permission_dial_storage_content);

            case TYPE_LIVE_STREAMING:
                return context.getString(R.string.str_permission_dial_live_content);

            case TYPE_LIVE_STREAM_BROADCAST:
                return context.getString(R.string.str_permission_dial_live_content);

            default:
                return null;
        }
    }

    /**
     * Permission 구분값에 따르는 Permission String Array 돌려주기
     * @param pType Permission 구분값
     * @return 정확한 매개변수 넘길때는 Permission String Array, 아니면 null
     */
    private static String[] getPermissionArr(String pType) {
        switch (pType) {
            case TYPE_CAMERA:
                return cameraPermission;

            case TYPE_GALLERY:
                return galleryPermission;

            case TYPE_LIVE_STREAMING:
                return liveStreamingPermission;

            case TYPE_LIVE_STREAM_BROADCAST:
                return liveStreamBroadcastPermission;

            default:
                return null;
        }
    }
}
