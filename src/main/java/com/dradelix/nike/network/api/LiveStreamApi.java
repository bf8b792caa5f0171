/*
 * Declares Retrofit GET calls for live streams: the live users, streams by streamer gid or by
 * order and page, and the status of one stream by hid.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.live.livestream.LiveStream;
import com.dradelix.nike.data.model.live.livestream.LiveStreamStatus;
import com.dradelix.nike.data.model.user.BaseUser;
import com.dradelix.nike.network.base.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LiveStreamApi {

    @GET("v1/live/users")
    Call<BaseResponse<BaseList<BaseUser>>> getLiveStreamers();

    @GET("v1/live/stream")
    Call<BaseResponse<BaseList<LiveStream>>> getLiveStreamByGid(@Query("streamer_gid") String gid);

    @GET("v1/live/stream")
    Call<BaseResponse<BaseList<LiveStream>>> getLiveStreams(@Query("order") String order,
                                                            @Query("page") int page);

    /**
     * getLiveStream and getLiveStreamStatus send the identical request; they differ only in
     * whether Gson parses the body as LiveStream or LiveStreamStatus.
     */
    @GET("v1/live/status")
    Call<BaseResponse<LiveStream>> getLiveStream(@Query("hid") String hid);

    @GET("v1/live/status")
    Call<BaseResponse<LiveStreamStatus>> getLiveStreamStatus(@Query("hid") String hid);

}
