/*
 * Declares Retrofit calls for a broadcaster's console settings and live status. All four status
 * methods share v1/live/status: two GETs by stream_key and two PUTs with a JsonObject body. Within
 * each pair the methods differ only in name, so what the server does depends on the parameters or
 * body the caller builds.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.live.broadcast.LiveBroadcastSettings;
import com.dradelix.nike.data.model.live.broadcast.LiveBroadcastSettingsRoot;
import com.dradelix.nike.data.model.live.broadcast.LiveBroadcastStatus;
import com.dradelix.nike.network.base.BaseResponse;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface LiveBroadcastApi {

    @GET("v1/console/broadcastingSetting")
    Call<BaseResponse<LiveBroadcastSettingsRoot>> getLiveBroadcastSettings();

    /**
     * Sends the single file part as a multipart PUT, and the response is parsed into
     * LiveBroadcastSettings rather than the Root wrapper that the GET returns.
     */
    @Multipart
    @PUT("v1/console/broadcastingSetting")
    Call<BaseResponse<LiveBroadcastSettings>> putLiveBroadcastSettingsBg(@Part MultipartBody.Part filePart);

    @GET("v1/live/status")
    Call<BaseResponse<LiveBroadcastStatus>> getLiveBroadcastLiveStatus(@Query("stream_key") String stream_key);

    @GET("v1/live/status")
    Call<BaseResponse<LiveBroadcastStatus>> getLiveBroadcastLiveInfo(@Query("stream_key") String stream_key);

    @PUT("v1/live/status")
    Call<BaseResponse<NullData>> putLiveBroadcastLiveInfo(@Body JsonObject jsonObject);

    @PUT("v1/live/status")
    Call<BaseResponse<NullData>> putLiveBroadcastLiveFinish(@Body JsonObject jsonObject);

}
