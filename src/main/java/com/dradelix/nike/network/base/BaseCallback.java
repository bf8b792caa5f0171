/*
 * Adapts Retrofit callbacks for BaseResponse replies into three outcomes on OnResponseEvent:
 * success with the data, failure with an error string, or a network error carrying an HTTP status
 * message. onResponse logs in debug mode, handles a null response or body, then sends server
 * errors through showErrorUi for maintenance, update and token handling and through
 * requestApiErrorReport before failing. The optional tClass decides whether a null data field
 * still counts as success.
 */
package com.dradelix.nike.network.base;

import android.app.Activity;

import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.debug.DConfig;
import com.dradelix.nike.debug.DLog;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.service.singleton.ApiErrorService;
import com.dradelix.nike.ui.activity.BaseActivity;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.HttpUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseCallback<T> implements Callback<BaseResponse<T>> {

    public static final String TAG = "BaseCallback";

    /**
     * onFailed receives a server error string or null_data; onNetworkError receives a message
     * HttpUtil maps from an HTTP status code.
     */
    public interface OnResponseEvent<T> {
        void onSuccess(T responseData);
        void onFailed(String msg);
        void onNetworkError(String msg);
    }

    private Activity activity;
    private OnResponseEvent<T> onResponseEvent;

    /**
     * class of the response data, used to tell NullData responses apart
     * */
    private Class<T> tClass;

    /**
     * Leaves tClass null, so a successful reply with no data goes to onFailed with null_data.
     */
    public BaseCallback(Activity activity, OnResponseEvent<T> onResponseEvent) {
        this.activity = activity;
        this.onResponseEvent = onResponseEvent;
    }

    /**
     * call this constructor when return NullData class
     * */
    public BaseCallback(Class<T> tClass, Activity activity, OnResponseEvent<T> onResponseEvent) {
        this.tClass = tClass;
        this.activity = activity;
        this.onResponseEvent = onResponseEvent;
    }

    private String getResponseFailureLog(Call<BaseResponse<T>> call, Throwable t) {
        String msg = "";
        msg += call.request().toString() + "\n";
        msg += t.toString();
        return msg;
    }


    /**
     * Returns null when the call or response is missing; otherwise joins the request line, its
     * headers and body as JSON, and the response body's JSON, one per line.
     */
    private String getResponseLog(Call<BaseResponse<T>> call, Response<BaseResponse<T>> response) {
        if (call == null || response == null) {
            return null;
        }

        String msg = "";
        msg += call.request().toString() + "\n";
        final String headers = GsonUtil.objectToJsonString(call.request().headers());
        msg += headers + "\n";
        final String body = GsonUtil.objectToJsonString(call.request().body());
        msg += body + "\n";
        msg += (response.body() != null ? response.body().toString() : "");
        return msg;
    }

    /**
     * Reports only in production builds and only when the activity is a BaseActivity; otherwise
     * nothing is sent.
     */
    private void requestApiErrorReport(int errorCode, String errorMsg) {
        if (!DConfig.isProduction()) {
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).requestApiErrorReport(errorCode, errorMsg);
        }
    }

    /**
     * Compares the int NikeApiErrorMessage.getErrorCode gives for the error with the int it gives
     * for each fixed string, so matching is by code; 0907 and 0911 both lead to
     * expiredAccessToken. Other codes, or an activity that is not a BaseActivity, do nothing.
     */
    private void showErrorUi(String error, T responseData) {
        int code = NikeApiErrorMessage.getErrorCode(error);

        if (activity instanceof BaseActivity) {
            if (NikeApiErrorMessage.getErrorCode("1102:in_maintenance") == code) {
                ApiErrorService.getInstance(activity).maintenance(error, responseData);

            } else if (NikeApiErrorMessage.getErrorCode("1900:need_update") == code) {
                ApiErrorService.getInstance(activity).update(error);

            } else if (NikeApiErrorMessage.getErrorCode("0907:expired_token") == code) {
                ApiErrorService.getInstance(activity).expiredAccessToken(error);

            } else if (NikeApiErrorMessage.getErrorCode("0911:invalid_token") == code) {
                ApiErrorService.getInstance(activity).expiredAccessToken(error);

            } else if (NikeApiErrorMessage.getErrorCode("5401:refresh_token_err") == code) {
                ApiErrorService.getInstance(activity).expiredRefreshToken(error);
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<T>> call, Throwable t) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, getResponseFailureLog(call, t));
        }

        if (onResponseEvent == null) {
            return;
        }

        // The throwable is only logged; whatever the cause, the listener gets the message HttpUtil
        // maps to its not-found code.
        final String errorMsg = HttpUtil.getMsgByHttpStatusCode(HttpUtil.HTTP_CODE_NOT_FOUND);
        onResponseEvent.onNetworkError(errorMsg);
    }

    @Override
    public void onResponse(Call<BaseResponse<T>> call, Response<BaseResponse<T>> response) {
        if (DConfig.isDebugMode()) {
            DLog.d(TAG, getResponseLog(call, response));
        }

        if (response == null) {
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "response null");
            }
            if (onResponseEvent != null) {
                final String errorMsg = HttpUtil.getMsgByHttpStatusCode(HttpUtil.HTTP_CODE_NOT_FOUND);
                onResponseEvent.onNetworkError(errorMsg);
            }
            return;
        }

        if (response.body() == null) {
            if (DConfig.isDebugMode()) {
                DLog.d(TAG, "response body null");
            }
            if (onResponseEvent != null) {
                // This report sits inside the listener check, so it is skipped when no listener
                // was given.
                if (HttpUtil.isHttpServerError(response.code())) {
                    requestApiErrorReport(response.code(), "server response body null");
                }
                // A 2xx status with an empty body counts as missing data and goes to onFailed; any
                // other status reports its HTTP message as a network error.
                if (HttpUtil.isHttpSuccess(response.code())) {
                    onResponseEvent.onFailed("null_data");
                } else {
                    onResponseEvent.onNetworkError(
                            HttpUtil.getMsgByHttpStatusCode(response.code()));
                }
            }
            return;
        }

        if (onResponseEvent == null) {
            return;
        }

        // showErrorUi runs before onFailed, so maintenance, update or token handling starts before
        // the caller sees the failure.
        if (response.body().isError()) {
            showErrorUi(response.body().getError(), response.body().getResponseData());

            requestApiErrorReport(response.body().getErrorCode(), response.body().getErrorMsg());

            onResponseEvent.onFailed(response.body().getError());

        } else {

            // This holds only when the second constructor received NullData.class; then a null
            // data field still reaches onSuccess as null, whereas with tClass null the same reply
            // goes to onFailed with null_data.
            if (!NullData.class.equals(tClass) && response.body().getResponseData() == null) {
                onResponseEvent.onFailed("null_data");

            } else {
                onResponseEvent.onSuccess(response.body().getResponseData());
            }
        }
    }

}
