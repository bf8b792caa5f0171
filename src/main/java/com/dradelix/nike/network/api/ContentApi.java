/*
 * Declares Retrofit calls for share links and for content or user reports, each returning an
 * unexecuted Call whose body is parsed into a BaseResponse. The three share-link methods hit the
 * same path and differ only in whether the last query parameter is id or extras.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.link.ShortLink;
import com.dradelix.nike.network.base.BaseResponse;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ContentApi {

    @GET("v1/apis/sharing-link")
    Call<BaseResponse<ShortLink>> getShareUrl(@Query("server_type") String serverType,
                                              @Query("type") String type,
                                              @Query("id") String id);

    /**
     * Sends exactly the same request as getShareUrlToLiveStream for equal arguments; both send
     * extras in place of id.
     */
    @GET("v1/apis/sharing-link")
    Call<BaseResponse<ShortLink>> getShareUrlExtras(@Query("server_type") String serverType,
                                                    @Query("type") String type,
                                                    @Query("extras") String extras);

    @GET("v1/apis/sharing-link")
    Call<BaseResponse<ShortLink>> getShareUrlToLiveStream(@Query("server_type") String serverType,
                                                          @Query("type") String type,
                                                          @Query("extras") String extras);

    /**
     * Sent as a GET, so every report field, including the free-text description, travels as a
     * query parameter that Retrofit URL-encodes into the request URL.
     */
    @GET("v1/apis/report")
    Call<BaseResponse<NullData>> postGetReportContent(@Query("gid") String gid,
                                                      @Query("data_id") String data_id,
                                                      @Query("data_type") String data_type,
                                                      @Query("target_gid") String target_gid,
                                                      @Query("report_type") String report_type,
                                                      @Query("description") String description);

    @POST("v1/user/report")
    Call<BaseResponse<NullData>> postReportUser(@Body JsonObject jsonObject);

}
