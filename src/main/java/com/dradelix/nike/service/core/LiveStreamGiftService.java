/*
 * Keeps a cached list of live-stream gifts. The first request fetches the list from
 * LiveStreamContentApiService, and later requests are answered from the cache. Results go to the
 * caller through GiftListener. API errors and network errors are shown as toasts.
 */
package com.dradelix.nike.service.core;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.live.livestream.LiveStreamGift;
import com.dradelix.nike.data.model.toast.ToastMsg;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.service.api.LiveStreamContentApiService;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveStreamGiftService extends BaseService {

    public static final String TAG = "LiveStreamGiftService";

    private LiveStreamContentApiService liveStreamContentApiService;

    /**
     * Cache of the last list the server returned. It is replaced wholesale on every successful
     * fetch.
     */
    private List<LiveStreamGift> liveStreamGiftList = new ArrayList<>();

    public interface GiftListener {

        /**
         * Receives the current gift list, either from the cache or after a fetch completes.
         */
        void onRefreshGift(List<LiveStreamGift> giftArrayList);
    }

    public LiveStreamGiftService(Context context, Activity activity) {
        super(context, activity);
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, "construct");
        }

        liveStreamContentApiService = new LiveStreamContentApiService(context, activity);
    }

    public void requestGetGift(final GiftListener giftListener) {

        // A cached answer is given only when a listener is present. With a null listener the code
        // always goes on to fetch from the network.
        if (ObjectUtil.checkNotNull(liveStreamGiftList) && giftListener != null) {
            giftListener.onRefreshGift(liveStreamGiftList);
            return;
        }

        liveStreamContentApiService.getGifts(new LiveStreamContentApiService.OnLiveStreamContentServiceEvent<BaseList<LiveStreamGift>>() {
            @Override
            public void onSuccess(BaseList<LiveStreamGift> giftBaseList) {
                // Overwrites the cache with the server's list, which may also be empty or null.
                liveStreamGiftList = giftBaseList.list;
            }

            @Override
            public void onFailed(String code) {
                showToast(NikeApiErrorMessage.getErrorMessage(context, code));
            }

            @Override
            public void onFinished() {
                // The list is delivered here and not in onSuccess. So whatever the field holds at
                // that point is passed on, and that is the previous list if this fetch did not
                // replace it.
                if (giftListener != null) {
                    giftListener.onRefreshGift(liveStreamGiftList);
                }
            }

            @Override
            public void onNetworkError(String httpCode) {
                showToast(new ToastMsg(HttpUtil.getMsgByHttpStatusCode(httpCode), false));
            }
        });
    }
}
