/*
 * Declares one console call that posts a JsonObject body to a URL built from the stream_id and gid
 * path segments, each URL-encoded by Retrofit; the response carries NullData.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.network.base.BaseResponse;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface LiveBroadcastContentApi {

    @POST("v1/console/live/{stream_id}/ban/{gid}")
    Call<BaseResponse<NullData>> postLiveBroadcastUserBan(@Path("stream_id") String stream_id,
                                                          @Path("gid") String gid,
                                                          @Body JsonObject jsonObject);

}
