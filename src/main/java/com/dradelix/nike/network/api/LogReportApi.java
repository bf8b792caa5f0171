/*
 * Declares two report POSTs under v1/report. Both send a caller-built JsonObject body and expect a
 * BaseResponse carrying NullData.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.network.base.BaseResponse;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LogReportApi {

    @POST("v1/report/official")
    Call<BaseResponse<NullData>> postOfficialLiveStreamWatchingReport(@Body JsonObject jsonObject);

    @POST("v1/report/app")
    Call<BaseResponse<NullData>> postApiErrorReport(@Body JsonObject jsonObject);

}
