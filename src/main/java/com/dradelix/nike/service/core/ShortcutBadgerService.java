/*
 * Keeps the launcher icon badge number in step with a count stored in ShortcutBadgerPreference.
 * setAlarFcm records whether alarm badges are enabled. It then adds one to the badge or resets it
 * to zero.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.preference.ShortcutBadgerPreference;
import com.dradelix.nike.data.preference.SystemFlagPreference;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;

import me.leolin.shortcutbadger.ShortcutBadger;

public class ShortcutBadgerService extends BaseService {
    public static final String TAG = "ShortcutBadgerService";

    private Context context;

    public ShortcutBadgerService(Context context, Activity activity) {
        super(context, activity);
        if (DConfig.isDebugMode()) DLog.d(TAG, "constructor: init values");
        this.context = context;
    }

    /**
     * Example: a stored count of 2 becomes 3 and is written back before the launcher badge is set
     * to 3, so the next call continues from 3.
     */
    private void addBadgerCount() {
        int count = ShortcutBadgerPreference.getCount(context);
        count ++;
        ShortcutBadgerPreference.setCount(context, count);
        ShortcutBadger.applyCount(context, count);
    }

    public void initBadgerCount() {
        ShortcutBadgerPreference.setCount(context, 0);
        ShortcutBadger.applyCount(context, 0);
    }

    /**
     * true adds one to the badge, false resets both the stored count and the badge to 0; the
     * enable flag is saved before either step.
     */
    public void setAlarFcm(boolean isReceive) {
        if (DConfig.isDebugMode()) DLog.d(TAG, "setAlarFcm= " + isReceive);
        SystemFlagPreference.setAlarmBadgeEnable(context, isReceive);
        if (isReceive) {
            addBadgerCount();
        } else {
            initBadgerCount();
        }
    }


}
