/*
 * Declares Retrofit calls for videos that mirror ContentFeedApi: paged listing by target, a
 * following-based list, a fetch by vid, liking, multipart creation, deletion and update. Unlike
 * postFeed, postVideo declares no separate file part, so any file must be passed inside partMap.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.data.model.relation.Like;
import com.dradelix.nike.network.base.BaseResponse;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ContentVideoApi {

    @GET("v1/get/video-list")
    Call<BaseResponse<BaseList<Video>>> getVideos(@Query("target") String target,
                                                  @Query("page") int page,
                                                  @Query("list") int list);

    /**
     * Posts to the same v1/post/feed-list path as ContentFeedApi.getFeedsByFollowing, but the
     * response is parsed as a list of Video instead of Feed.
     */
    @POST("v1/post/feed-list")
    Call<BaseResponse<BaseList<Video>>> getVideosByFollowing(@Body JsonObject jsonObject);

    @GET("v1/get/video")
    Call<BaseResponse<Video>> getVideo(@Query("vid") String vid);

    @GET("v1/like/video")
    Call<BaseResponse<Like>> getVideoLike(@Query("vid") String vid,
                                          @Query("gid") String gid,
                                          @Query("name") String name,
                                          @Query("thumb") String thumb);

    @Multipart
    @POST("v1/create/video")
    Call<BaseResponse<Video>> postVideo(@PartMap Map<String, RequestBody> partMap);

    @HTTP(method = "DELETE", path = "v1/delete/video", hasBody = true)
    Call<BaseResponse<NullData>> deleteVideo(@Body JsonObject jsonObject);

    @PUT("v1/update/video")
    Call<BaseResponse<Video>> putVideo(@Body JsonObject jsonObject);

}
