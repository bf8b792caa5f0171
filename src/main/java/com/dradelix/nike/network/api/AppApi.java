/*
 * Declares two Retrofit POST endpoints under v1/user. Each sends a caller-built Gson JsonObject as
 * the body and returns an unexecuted Call that wraps a BaseResponse.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.user.UserToken;
import com.dradelix.nike.network.base.BaseResponse;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppApi {

    @POST("v1/user/appInfo")
    Call<BaseResponse<NullData>> postAppInfo(@Body JsonObject jsonObject);

    @POST("v1/user/token/renew")
    Call<BaseResponse<UserToken>> postUserTokenRefresh(@Body JsonObject jsonObject);
}
