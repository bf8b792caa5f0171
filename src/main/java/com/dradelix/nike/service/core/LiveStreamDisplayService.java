/*
 * Queues display items and plays them one at a time on a single LiveStreamDisplayView. The head of
 * the list (index 0) is the item currently on screen. addDisplay starts playback only when the
 * queue was empty. When each slide animation ends, checkNextDisplay drops the head and shows the
 * next item. For example, adding A then B shows A at once and queues B; when A ends, A is removed
 * and B shows; when B ends, the list is empty and playback stops.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.R;
import com.dradelix.nike.data.model.live.livestream.LiveStreamDisplay;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.ui.view.LiveStreamDisplayView;
import com.dradelix.nike.utils.AnimationUtil;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveStreamDisplayService extends BaseService {

    public static final String TAG = "LiveStreamDisplayService";

    private LiveStreamDisplayView liveStreamDisplayView;

    private List<LiveStreamDisplay> liveStreamDisplayList = new ArrayList<>();

    public LiveStreamDisplayService(Context context, Activity activity, LiveStreamDisplayView liveStreamDisplayView) {
        super(context, activity);
        this.liveStreamDisplayView = liveStreamDisplayView;
    }

    /**
     * Runs at the end of each animation. It removes the item that just played, then shows the new
     * head if one is left.
     */
    private void checkNextDisplay() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "checkNextDisplay" + liveStreamDisplayList);
        }

        if (ObjectUtil.checkNotNull(liveStreamDisplayList)) {
            liveStreamDisplayList.remove(0);
        }
        if (ObjectUtil.checkNotNull(liveStreamDisplayList)) {
            showDisplay();
        }
    }

    private void showDisplay() {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "showDisplay " + liveStreamDisplayList);
        }

        if (!ObjectUtil.checkNotNull(liveStreamDisplayList)) {
            return;
        }

        // The item is read but not removed, so that while it plays, addDisplay sees a non-empty
        // list and only enqueues.
        LiveStreamDisplay display = liveStreamDisplayList.get(0);
        liveStreamDisplayView.initInfo(display);

        // start animation
        AnimationUtil.startAnimVisibleAndGone(context, liveStreamDisplayView, R.anim.anim_live_stream_display_slide, new AnimationUtil.OnAnimationUtilEvent() {
            @Override
            public void onAnimationEnd() {
                // Once the activity is invalid the chain stops here, and the finished item is left
                // at the head.
                if (isActivityInvalid()) {
                    return;
                }

                // show again
                checkNextDisplay();
            }
        });

    }

    /**
     * Null items are dropped. A new item is shown immediately only when nothing is queued;
     * otherwise it waits for the running chain to reach it.
     */
    public synchronized void addDisplay(LiveStreamDisplay display) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "addDisplay " + display);
        }

        if (display == null) {
            return;
        }

        if (!ObjectUtil.checkNotNull(liveStreamDisplayList)) {
            liveStreamDisplayList.add(display);
            // show
            showDisplay();
        } else {
            liveStreamDisplayList.add(display);
        }
    }

}
