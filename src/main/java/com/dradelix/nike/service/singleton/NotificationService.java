/*
 * Builds and posts a system notification for an incoming push payload, from a single shared
 * instance. notifyFcm first checks the global notification preference and a null payload. It then
 * prepares a tap intent to MainActivity and a dismiss intent to FcmDismissReceiver, whose extras
 * depend on whether the payload carries a deep link or a view. Both pending intents and the
 * notification share one id taken from NotificationBaseService. The badge flag is set before the
 * per-type show check, so the badge changes even when the notification itself is suppressed.
 */
package com.dradelix.nike.service.singleton;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.dradelix.nike.data.model.firebase.fcm.FcmData;
import com.dradelix.nike.data.model.notification.NotificationContent;
import com.dradelix.nike.data.preference.NotificationPreference;
import com.dradelix.nike.data.preference.SystemFlagPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.core.ShortcutBadgerService;
import com.dradelix.nike.service.firebase.fcm.FcmDismissReceiver;
import com.dradelix.nike.ui.activity.MainActivity;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;

public class NotificationService extends BaseService {
    /**
     * 서비스 TAG
     */
    private static final String TAG = "NotificationService";
    /**
     * 인스턴스
     */
    private static NotificationService instance;

    /**
     * consturctor
     * 초기값을 정의합니다
     *
     * @param context Context
     */
    private NotificationService(Context context) {
        super(context);

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "constructor: init values");
        }
    }

    /**
     * Service instance를 생성합니다
     *
     * @param context Context
     * @return instance
     */
    public static synchronized NotificationService getInstance(Context context) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "getInstance");
        }

        // Created lazily from the application context, so the shared instance does not keep an
        // Activity context alive.
        if (instance == null) {
            instance = new NotificationService(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * initialize service
     *
     * @param context Context
     */
    public static void init(Context context) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "init");
        }

        // Replaces any existing instance without checking, so later getInstance calls return this
        // new one.
        instance = new NotificationService(context);
    }

    /**
     * 푸시 알림을 띄웁니다
     *
     * @param context Context
     * @param fcmData FcmData
     */
    public void notifyFcm(Context context, FcmData fcmData) {
        // The global switch is checked before anything else, so a disabled setting returns before
        // the badge is touched.
        if (!NotificationPreference.isAllEnabled(context)) {
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "notification is disabled. do not notify fcm.");
            }
            return;
        }

        if (fcmData == null) {
            return;
        }

        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "notifyFcm: fcmData=" + fcmData);
        }

        Intent intent = new Intent(context, MainActivity.class);
        Intent intentDelete = new Intent(context, FcmDismissReceiver.class);

        String title;
        String msg;
        PendingIntent contentIntent;
        PendingIntent deleteIntent;

        NotificationContent notificationContent = new NotificationContent();
        title = notificationContent.getTitle(context, fcmData);
        msg = notificationContent.makeMsg(context, fcmData, true);

        // A deep link takes priority over a view. If neither is set, both intents carry no extras
        // and MainActivity starts without a start option.
        if (ObjectUtil.checkNotNull(fcmData.deepLink)) {
            intentDelete.putExtra("extra_type_message", fcmData.deepLink);
            intent.putExtra("extra_application_start_option", "deep_link");
            intent.putExtra("extra_deep_link", Uri.parse(fcmData.deepLink));
        } else if (ObjectUtil.checkNotNull(fcmData.view)) {
            intentDelete.putExtra("extra_type_message", fcmData.view);
            intent.putExtra("extra_application_start_option", "screen_structure");
            // The whole payload is serialized to JSON for the screen structure, not just its view
            // field.
            intent.putExtra("extra_screen_structure", GsonUtil.objectToJsonString(fcmData));
        }

        // each notification has its own id, so that its tap keeps its own target
        int notificationId = NotificationBaseService.getInstance(context).getFcmIdx();
        // FLAG_ONE_SHOT lets the tap intent fire only once. FLAG_UPDATE_CURRENT replaces the
        // extras of an existing pending intent with the same request code.
        contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        deleteIntent = PendingIntent.getBroadcast(context, notificationId, intentDelete, 0);

        // Badge process
        if (AppService.isBackground) {
            new ShortcutBadgerService(context, null).setAlarFcm(true);
        } else {
            SystemFlagPreference.setAlarmBadgeEnable(context, true);
        }

        // Whether to show it depends on the per-type settings and on the app being in the background or not
        boolean isNotify = AppService.isBackground ? notificationContent.isNotifyBackground(context, fcmData)
                : notificationContent.isNotifyForeground(context, fcmData);
        if (!isNotify) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = NotificationBaseService.makeNotificationBuilder(context, notificationManager, title, msg, contentIntent, deleteIntent);

        // 노티피케이션 생성
        notificationManager.notify(notificationId, builder.build());
    }
}
