/*
 * Batches light-stick taps into timed posts. Each tap increments a counter. The first tap of a
 * batch schedules a post 3 seconds later that sends the accumulated count and then resets it. The
 * count the server returns is forwarded to the registered OnEventLiveStreamLightStick.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.dradelix.nike.data.model.live.livestream.LiveStreamLightStick;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.api.LiveStreamContentApiService;

public class LiveStreamLightStickService extends BaseService {

    /**
     * Length of the batching window in milliseconds.
     */
    private static final int DELAY_PUSH = 3000; //3sec
    public static final String TAG = "LiveStreamLightStickService";

    private String streamId;

    /**
     * Taps gathered since the last post. It is read and reset inside the delayed runnable.
     */
    private int lightStickCnt = 0;

    private LiveStreamContentApiService liveStreamContentApiService;
    /**
     * A non-null handler means a post is already scheduled, so further taps only add to the count.
     */
    private Handler pushHandler;

    private OnEventLiveStreamLightStick onEventLiveStreamLightStick;

    public interface OnEventLiveStreamLightStick{
        void onReceivedLightStick(int count);
    }

    public LiveStreamLightStickService(Context context, Activity activity, String streamId) {
        super(context, activity);
        liveStreamContentApiService = new LiveStreamContentApiService(context, activity);
        this.streamId = streamId;
    }

    private void requestPostLightStick(int count){
        liveStreamContentApiService.postLightStick(streamId, count, new LiveStreamContentApiService.OnLiveStreamContentServiceEvent<LiveStreamLightStick>() {
            @Override
            public void onSuccess(LiveStreamLightStick lightStick) {
                // Forwards the server's count rather than the local batch size. Failures are
                // ignored, and the batch is not resent.
                if(onEventLiveStreamLightStick != null){
                    onEventLiveStreamLightStick.onReceivedLightStick(lightStick.count);
                }
            }

            @Override
            public void onFailed(String code) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onNetworkError(String httpStatusCode) {

            }
        });
    }

    public void clickedLightStick(){
        if(isActivityInvalid()){
            return;
        }

        lightStickCnt++;
        if(pushHandler == null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The no-argument Handler binds to the current thread's Looper. That is the UI
                    // thread here, which is why it is created inside runOnUiThread.
                    pushHandler = new Handler();
                    pushHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared first so that the next tap opens a fresh window.
                            pushHandler = null;
                            // Example: five taps within 3 seconds produce one post with count 5,
                            // and the counter goes back to 0 for the next batch.
                            requestPostLightStick(lightStickCnt);
                            lightStickCnt = 0;
                        }
                    }, DELAY_PUSH);
                }
            });
        }
    }

    public void setOnEventLiveStreamLightStick(OnEventLiveStreamLightStick onEventLiveStreamLightStick){
        this.onEventLiveStreamLightStick = onEventLiveStreamLightStick;
    }
}
