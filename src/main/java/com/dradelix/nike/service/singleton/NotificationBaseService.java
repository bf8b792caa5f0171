/*
 * Builds app notifications and hands out notification ids from a small rotating range, so the app
 * keeps at most MAX_FCM ids in use. On Android O and later, makeNotificationBuilder first creates
 * a channel whose id reflects the sound and vibration preferences. It then fills a builder in one
 * of two layouts, depending on whether a content intent is given. getFcmIdx cycles through the ids
 * starting at FCM_IDX; terminateSession cancels every id in that range, resets the counter and
 * resets the launcher badge count.
 */
package com.dradelix.nike.service.singleton;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dradelix.nike.R;
import com.dradelix.nike.data.preference.NotificationPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.core.ShortcutBadgerService;
import com.dradelix.nike.utils.ObjectUtil;

public class NotificationBaseService extends BaseService {
    public static final String TAG = "NotificationBaseService";

    private static final String NOTIFICATION_CHANNEL_ID = "channel_id";
    private static final String NOTIFICATION_CHANNEL_NAME = "channel_name";
    private static final String NOTIFICATION_CHANNEL_DESCRIPTION = "channel_description";
    /**
     * ARGB color for the notification light; LIGHT_ON and LIGHT_OFF are the on and off times in
     * milliseconds passed to setLights.
     */
    private static final int LIGHT_COLOR = 0xffffb82f;
    private static final int LIGHT_ON = 1000;
    private static final int LIGHT_OFF = 500;
    /**
     * Vibration pattern: wait 400 ms, vibrate 700 ms, pause 400 ms. It is used both for the
     * channel and for the builder when vibration is enabled.
     */
    private static long[] vibrationPatternArr = new long[]{400, 700, 400};

    /**
     * Ids run from FCM_IDX to FCM_IDX + MAX_FCM - 1, that is 385 to 387.
     */
    private static final int MAX_FCM = 3;
    private static final int FCM_IDX = 385;

    private static NotificationBaseService instance = null;

    /**
     * Next id that getFcmIdx returns, unless it has run past the range.
     */
    private int fcmIdx = FCM_IDX;

    private NotificationBaseService(Context c) {
        super(c);
        if (DConfig.isDebugMode()) DLog.d(TAG, "constructor: init values");
    }

    /**
     * Cancels each id in the range, whether it is showing or not, and resets the counter so the
     * next id is FCM_IDX again.
     */
    private void cancelLastApplicationNotification(Context c) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "cancelLastApplicationNotification");
        if (c == null) return;

        NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager!=null) {
            for (int i=FCM_IDX; i<FCM_IDX + MAX_FCM; i++) {
                notificationManager.cancel(i);
            }
        }

        this.fcmIdx = FCM_IDX;
    }

    /**
     * Does nothing without a context; otherwise it cancels the app's notifications and resets the
     * badge count.
     */
    private void clearNotification() {
        if(this.context == null) return;

        this.cancelLastApplicationNotification(this.context);
        ShortcutBadgerService shortcutBadgerService = new ShortcutBadgerService(this.context, null);
        shortcutBadgerService.initBadgerCount();
    }

    /**
     * Synchronized lazy creation that keeps the application context.
     */
    public synchronized static NotificationBaseService getInstance(Context c) {
        if(DConfig.isDebugMode())DLog.d(TAG, "getInstance");
        if (instance == null) {
            instance = new NotificationBaseService(c.getApplicationContext());
        }
        return instance;
    }

    /**
     * Unsynchronized replacement; the new instance starts its counter again at FCM_IDX.
     */
    public static void init(Context c) {
        if(DConfig.isDebugMode())DLog.d(TAG, "init");
        instance = new NotificationBaseService(c);
    }

    /**
     * Static, so it needs no instance, and a missing title becomes the app name. It only returns a
     * builder, so posting it and choosing its id are left to the caller.
     */
    public static NotificationCompat.Builder makeNotificationBuilder(Context context, NotificationManager nm, String title, String content, PendingIntent notificationPendingIntent, PendingIntent deleteIntent) {
        if (!ObjectUtil.checkNotNull(title)) title = context.getString(R.string.app_name);

        String channelId = NOTIFICATION_CHANNEL_ID;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // a channel keeps the sound and vibration it was created with: each choice of them has its own channel
            if (!NotificationPreference.isSoundEnabled(context)) channelId += "_no_sound";
            if (!NotificationPreference.isVibrateEnabled(context)) channelId += "_no_vibrate";
            NotificationChannel channel = new NotificationChannel(channelId, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_MAX); //IMPORTANCE_MAX = heads up notification
            channel.setDescription(NOTIFICATION_CHANNEL_DESCRIPTION);
            if (!NotificationPreference.isSoundEnabled(context)) channel.setSound(null, null);
            // The channel gets the vibration pattern and is switched on for vibration only when
            // the preference allows it.
            if (NotificationPreference.isVibrateEnabled(context)) {
                channel.setVibrationPattern(vibrationPatternArr);
                channel.enableVibration(true);
            }
            nm.createNotificationChannel(channel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);

        // With a content intent, the notification opens that intent on tap and follows the sound
        // and vibration preferences. Without one, it gets the big-text layout with the app name as
        // expanded title and always uses the default vibration.
        if (notificationPendingIntent != null) {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_foreground)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setColor(ContextCompat.getColor(context, R.color.color_default_notification_bg))
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(notificationPendingIntent)
                    .setDeleteIntent(deleteIntent)
                    .setLights(LIGHT_COLOR, LIGHT_ON, LIGHT_OFF)
                    .setAutoCancel(true);

            if (NotificationPreference.isSoundEnabled(context)) notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
            if (NotificationPreference.isVibrateEnabled(context)) notificationBuilder.setVibrate(vibrationPatternArr);

        } else {
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(content).setBigContentTitle(context.getString(R.string.app_name)))
                    .setSmallIcon(R.mipmap.ic_launcher_foreground)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setColor(ContextCompat.getColor(context, R.color.color_default_notification_bg))
                    .setContentTitle(title)
                    .setContentText(content)
                    .setDeleteIntent(deleteIntent)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true);
        }

        // On API 21 and later this replaces PRIORITY_MAX from the no-intent branch with
        // PRIORITY_HIGH; on Android O and later the channel importance set above applies instead.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        return notificationBuilder;
    }

    /**
     * Returns the current id and advances the counter, wrapping within the range. Trace: 385, 386,
     * 387; the counter is then 388, which equals FCM_IDX + MAX_FCM, so 385 is returned and the
     * counter is set to 386. A fourth notification thus reuses id 385 and replaces the first one.
     */
    public int getFcmIdx() {
        int ret = this.fcmIdx;

        if (FCM_IDX + MAX_FCM <= ret) {
            ret = FCM_IDX;
            this.fcmIdx = FCM_IDX + 1;

        } else {
            this.fcmIdx++;
        }

        return ret;
    }

    /**
     * Removes the app's notifications in the id range and resets the badge count; fcmIdx restarts
     * at FCM_IDX.
     */
    public void terminateSession() {
        if(DConfig.isDebugMode()) DLog.d(TAG, "terminateSession");
        this.clearNotification();
    }
}
