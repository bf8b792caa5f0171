/*
 * Declares one paged GET for alarm history. Page and list are appended as query parameters, and
 * Gson parses the body into a BaseList of Alarm inside a BaseResponse.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.contents.alarm.Alarm;
import com.dradelix.nike.network.base.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ContentAlarmApi {

    @GET("v1/apis/alarm-history")
    Call<BaseResponse<BaseList<Alarm>>> getAlarms(@Query("page") int page,
                                                  @Query("list") int list);

}
