/*
 * Declares the Retrofit endpoint that posts a caller-built JSON answer for a live quiz question
 * and expects a reply without data.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.network.base.BaseResponse;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OfficialQuizLiveApi {

    @POST("v1/quiz/questions/check")
    Call<BaseResponse<NullData>> postOfficialQuizLiveQuizAnswer(@Body JsonObject body);

}
