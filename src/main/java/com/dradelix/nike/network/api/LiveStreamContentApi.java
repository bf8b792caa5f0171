/*
 * Declares Retrofit calls used inside a live stream: light sticks, the gift catalog and gift
 * sending, coins used, and the paged viewer list. Every stream-scoped call puts stream_id into the
 * path, where Retrofit URL-encodes it, and request bodies are caller-built JsonObjects.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.billing.ConsumePointResult;
import com.dradelix.nike.data.model.live.livestream.LiveStreamGift;
import com.dradelix.nike.data.model.live.livestream.LiveStreamLightStick;
import com.dradelix.nike.data.model.live.livestream.LiveStreamSubscribeInfo;
import com.dradelix.nike.data.model.user.UsedCoin;
import com.dradelix.nike.network.base.BaseResponse;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LiveStreamContentApi {

    @POST("v1/live/hearts/{stream_id}")
    Call<BaseResponse<LiveStreamLightStick>> postLightStick(
            @Path("stream_id") String stream_id,
            @Body JsonObject jsonObject);

    /**
     * Takes no stream id, so the gift list is fetched with the same request from every stream.
     */
    @GET("v1/live/items")
    Call<BaseResponse<BaseList<LiveStreamGift>>> getGifts();

    /**
     * The reply is parsed into a ConsumePointResult rather than NullData, so the caller gets a
     * result object back after posting a gift.
     */
    @POST("v1/live/{stream_id}/gifts")
    Call<BaseResponse<ConsumePointResult>> postGift(@Path("stream_id") String stream_id,
                                                    @Body JsonObject jsonObject);

    @GET("v1/live/{stream_id}/fan/usedcoin")
    Call<BaseResponse<UsedCoin>> getCoinUsed(@Path("stream_id") String stream_id);

    @GET("v1/live/userlists/{stream_id}")
    Call<BaseResponse<LiveStreamSubscribeInfo>> getViewers(@Path("stream_id") String stream_id,
                                                           @Query("page") int page,
                                                           @Query("size") int size);

}
