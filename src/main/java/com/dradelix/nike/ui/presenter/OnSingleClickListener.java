/*
 * Click listener that drops any click coming 600 ms or less after the previous one and passes the
 * rest to onSingleClick.
 */
package com.dradelix.nike.ui.presenter;

import android.view.View;

import com.dradelix.nike.utils.TimeUtil;

public abstract class OnSingleClickListener implements View.OnClickListener {

    public final static String TAG = OnSingleClickListener.class.getSimpleName();

    private static final long MIN_CLICK_INTERVAL = 600; // 0.6초
    private long lastClickTime;


    @Override
    public void onClick(View v) {

        if (v == null) {
            return;
        }

        long currentTime = TimeUtil.getUtcTimeMillis(false);

        long diffTime = currentTime - lastClickTime;

        // The timestamp is updated even for dropped clicks, so tapping every 500 ms lets only the
        // first tap through.
        lastClickTime = currentTime;

        if (diffTime <= MIN_CLICK_INTERVAL) {
            return;
        }

        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
