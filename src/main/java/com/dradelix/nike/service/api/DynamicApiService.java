/*
 * Sends an asynchronous GET to an arbitrary URL through Retrofit and passes the raw response body
 * to a caller-supplied listener as a String. Results reach the listener through onSuccess,
 * onFailed or onNetworkError, and every path that has a listener ends in onFinished, so callers
 * can end any pending state there. With a null listener, results are silently dropped.
 */
package com.dradelix.nike.service.api;

import android.app.Activity;
import android.content.Context;

import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DException;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeRetrofit;
import com.dradelix.nike.network.api.DynamicApi;
import com.dradelix.nike.network.util.NikeApiHeader;
import com.dradelix.nike.service.BaseService;
import com.dradelix.nike.utils.HttpUtil;
import com.dradelix.nike.utils.ObjectUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DynamicApiService extends BaseService {
    public static final String TAG = DynamicApiService.class.getSimpleName();

    public DynamicApiService(Context context, Activity activity) {
        super(context, activity);
    }

    /**
     * The url is both the base for the service that NikeRetrofit builds and the request path
     * passed to get.
     */
    public void get(final String url, final OnDynamicServiceEvent listener) {
        if(DConfig.isDebugMode())
            DLog.d(TAG, "get"
                    + " url= " + url
            );
        // A url that fails this check triggers only onFinished, so the listener gets neither
        // success nor failure.
        if(!ObjectUtil.checkNotNull(url)) {
            if(listener != null)
                listener.onFinished();
            return;
        }

        NikeRetrofit.createDynamicService(url, context, NikeApiHeader.getCommon(context), DynamicApi.class)
                .get(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A response with no body goes to onFailed with the message for its status code,
                // and a null response uses the not-found code's message.
                if(response == null || response.body() == null) {
                    if(listener != null) {
                        listener.onFailed(HttpUtil.getMsgByHttpStatusCode(response == null ? HttpUtil.HTTP_CODE_NOT_FOUND : response.code()));
                        listener.onFinished();
                    }
                    return;
                }
                // The if covers the whole try statement, so with no listener the body is never
                // read. If reading the body throws, onSuccess is skipped but finally still sends
                // onFinished.
                if(listener != null)
                    try {
                        listener.onSuccess(response.body().string());
                    } catch (IOException e) {
                        DException.onTracking(TAG, "get err", e);
                    } finally {
                        listener.onFinished();
                    }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if(listener != null) {
                    // Every transport failure gets the not-found message, whatever kind of
                    // throwable caused it.
                    listener.onNetworkError(HttpUtil.getMsgByHttpStatusCode(HttpUtil.HTTP_CODE_NOT_FOUND));
                    listener.onFinished();
                }
                // The listener is notified before this guard, so a missing call or throwable only
                // skips the debug log.
                if(call == null || call.request() == null || t == null)
                    return;
                String request = call.request().toString() + "\n";
                String t_e = t.toString();
                if(DConfig.isDebugMode())
                    DLog.d(TAG, "get" + " err" + request + t_e);
            }
        });
    }

    public interface OnDynamicServiceEvent<T> {
        void onSuccess(T data);
        void onFailed(String msg);
        void onNetworkError(String msg);
        void onFinished();
    }
}
