/*
 * Holds the JSON envelope of an API reply: a message, an error that may be a string or an object,
 * and typed data. Accessors turn the error into one string and derive a code, a message and an
 * error flag from it.
 */
package com.dradelix.nike.network.base;

import com.dradelix.nike.data.model.api.ApiError;
import com.dradelix.nike.network.NikeApiErrorMessage;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.ObjectUtil;
import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {

    public static final String TAG = "BaseResponse";

    @SerializedName("msg")
    public String message;

    /**
     * Typed Object so Gson can accept either a JSON string or a JSON object here.
     */
    @SerializedName("error")
    public Object error;

    @SerializedName("data")
    private T responseData;

    public String getError() {
        if (error instanceof String) {
            return (String) error;
        } else {
            // A non-string error is round-tripped through JSON into ApiError and its full message
            // is returned; if that parse gives null, the result is an empty string.
            String errorJson = GsonUtil.objectToJsonString(error);
            ApiError apiError = GsonUtil.jsonStringToObject(errorJson, ApiError.class);
            if (apiError != null) {
                return apiError.getFullMsg();
            } else {
                return "";
            }
        }
    }

    /**
     * Returns -1 when ObjectUtil.checkNotNull rejects the error string, the same test isError
     * uses.
     */
    public int getErrorCode() {
        final String error = getError();
        if (!ObjectUtil.checkNotNull(error)) {
            return -1;
        }
        return NikeApiErrorMessage.getErrorCode(error);
    }

    public String getErrorMsg() {
        final String error = getError();
        if (!ObjectUtil.checkNotNull(error)) {
            return null;
        }
        return NikeApiErrorMessage.getErrorMessage(error);
    }

    public T getResponseData() {
        return responseData;
    }

    public boolean isError() {
        String error = getError();
        return ObjectUtil.checkNotNull(error);
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }

}
