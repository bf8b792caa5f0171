/*
 * Handles cloud-messaging traffic for the app. For an incoming message, it reads the
 * "notification" entry of the data map, parses that JSON into FcmData and hands it to
 * NotificationService.notifyFcm. Each newly issued registration token is posted to the server
 * through AppApiService. A static helper fetches the current token asynchronously and reports it
 * through a two-method callback interface. Exceptions during message handling are caught and
 * passed to DException tracking instead of propagating.
 */
package com.dradelix.nike.service.firebase.fcm;

import androidx.annotation.NonNull;

import com.dradelix.nike.data.model.firebase.fcm.FcmData;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.api.AppApiService;
import com.dradelix.nike.service.singleton.NotificationService;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmOriginService extends FirebaseMessagingService {
    private static final String DATA_KEY_NOTIFICATION = "notification";

    public static interface OnFcmServiceFcmTokenEvent {
        public void onResult(String fcmToken);
        public void onError(String errorMessage);
    }

    /**
     * Returns at once, and the callback runs later when the task completes. On failure, onError
     * gets the exception message, or "err" if there is none. On success with a null result,
     * neither callback method is called. A null callback is allowed.
     */
    public static void getFcmToken(final OnFcmServiceFcmTokenEvent callback) {
        FirebaseInstanceId.getInstance().getInstanceId()
            .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                    if (DConfig.isDebugMode()) DLog.d(TAG, "getDeviceFcmToken onComplete= " + task);

                    if (!task.isSuccessful()) {
                        String errorMessage = task.getException() != null ? task.getException().getMessage() : "err";
                        if (callback != null) callback.onError(errorMessage);
                        return;
                    }

                    if(task.getResult() != null) {
                        String pushToken = task.getResult().getToken();
                        if (DConfig.isDebugMode()) DLog.d(TAG, "getDeviceFcmToken= " + pushToken);
                        if (callback != null) callback.onResult(pushToken);
                    }

                }
            });
    }


    public static final String TAG = FcmOriginService.class.getSimpleName();
    private void requestPostFcmKey(String fcmTokenKey) {
        // Builds a new AppApiService on each call and passes null as the second argument to
        // postFcm. Nothing here observes the outcome of the post.
        AppApiService appApiService = new AppApiService(getApplicationContext(), null);
        appApiService.postFcm(fcmTokenKey, null);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null)
            return;

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onMessageReceived remoteMessage.getData()= " + remoteMessage.getData());
        }

        try {
            // Only the data payload is read. The method returns early when the map is null or the
            // "notification" value fails the ObjectUtil check.
            if(remoteMessage.getData() == null) return;

            String fcmDataString = ObjectUtil.getMapVale(remoteMessage.getData(), DATA_KEY_NOTIFICATION);
            if(ObjectUtil.checkNotNull(fcmDataString) == false) return;

            FcmData fcmData = GsonUtil.jsonStringToObject(fcmDataString, FcmData.class);
            if(DConfig.isDebugMode()) DLog.d(TAG, "onMessageReceived fcmData "+fcmData);
            NotificationService.getInstance(getApplicationContext()).notifyFcm(getApplicationContext(), fcmData);
        } catch (Exception e) {
            DException.onTracking(TAG, "onMessageReceived", e);
        }
    }

    @Override
    public void onNewToken(String fcmTokenKey) {
        super.onNewToken(fcmTokenKey);
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "onNewToken= " + fcmTokenKey);
        }
        // Each new token is posted right away, after the superclass has done its own handling.
        requestPostFcmKey(fcmTokenKey);
    }
}
