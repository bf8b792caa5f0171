/*
 * Submits a viewer's quiz answer during an official live broadcast and passes the outcome to an
 * OnOfficialQuizLiveServiceEvent listener. The response is read as NullData, so success carries no
 * useful payload. For a non-null listener each result callback is followed by onFinished.
 */
package com.dradelix.nike.service.api;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.OfficialQuizLiveApi;
import com.dradelix.nike.network.base.BaseCallback;
import com.dradelix.nike.network.util.NikeApiBody;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.service.BaseService;

public class OfficialQuizLiveApiService extends BaseService {

    public static final String TAG = "OfficialQuizLiveApiService";
    public OfficialQuizLiveApiService(Context context, Activity activity) {
        super(context, activity);
    }

    /**
     * The answer is sent as answer + 1, so a caller passing index 0 posts 1 and index 2 posts 3;
     * responseTime goes through unchanged. There is no busy flag, so repeated calls each post.
     */
    public void postOfficialQuizAnswer(String quizId, String streamKey, String lang, int answer, long responseTime, OnOfficialQuizLiveServiceEvent<NullData> listener) {
        if(DConfig.isDebugMode()) DLog.d(TAG,"postOfficialQuizAnswer");
        NikeRetrofit.createOfficialBroadcastApiService(context, NikeApiHeader.getCommon(context), OfficialQuizLiveApi.class)
                .postOfficialQuizLiveQuizAnswer(NikeApiBody.getPostOfficialQUizAnswer(quizId, streamKey, lang, answer + 1, responseTime))
                .enqueue(new BaseCallback<>(NullData.class, activity, new BaseCallback.OnResponseEvent<NullData>() {
                    @Override
                    public void onSuccess(NullData data) {
                        if(listener != null) {
                            listener.onSuccess(data);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onFailed(String returnCode) {
                        if(listener != null) {
                            listener.onFailed(returnCode);
                            listener.onFinished();
                        }
                    }

                    @Override
                    public void onNetworkError(String returnCode) {
                        if(listener != null) {
                            listener.onNetworkError(returnCode);
                            listener.onFinished();
                        }
                    }
                }));
    }

    /**
     * onFinished follows whichever result callback fired, mirroring the other services' listener
     * shape.
     */
    public interface OnOfficialQuizLiveServiceEvent<T>
    {
        void onSuccess(T item);
        void onFailed(String returnCode);
        void onNetworkError(String returnCode);
        void onFinished();
    }
}
