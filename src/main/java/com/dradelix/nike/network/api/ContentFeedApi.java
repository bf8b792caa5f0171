/*
 * Declares Retrofit calls for feed posts: paged listing by target, a following-based list fetched
 * by POST, a single fetch, liking, multipart creation with a file, deletion and update.
 * getFeedsByFollowing shares its path with ContentVideoApi.getVideosByFollowing.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.data.model.relation.Like;
import com.dradelix.nike.network.base.BaseResponse;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ContentFeedApi {

    @GET("v1/get/post-list")
    Call<BaseResponse<BaseList<Feed>>> getFeeds(@Query("target") String target,
                                                @Query("page") int page,
                                                @Query("list") int list);

    /**
     * Uses POST with a JsonObject body even though it only reads a list, so its filters travel in
     * the body rather than the URL.
     */
    @POST("v1/post/feed-list")
    Call<BaseResponse<BaseList<Feed>>> getFeedsByFollowing(@Body JsonObject jsonObject);

    @GET("v1/get/post")
    Call<BaseResponse<Feed>> getFeed(@Query("pid") String pid);

    @GET("v1/like/post")
    Call<BaseResponse<Like>> getFeedLike(@Query("pid") String pid,
                                         @Query("gid") String gid,
                                         @Query("name") String name,
                                         @Query("thumb") String thumb);

    /**
     * partMap supplies the named text parts, and filePart is added as one more part. The caller
     * builds filePart with its own name and content type.
     */
    @Multipart
    @POST("v1/create/post")
    Call<BaseResponse<Feed>> postFeed(
            @PartMap Map<String, RequestBody> partMap,
            @Part MultipartBody.Part filePart);

    @HTTP(method = "DELETE", path = "v1/delete/post", hasBody = true)
    Call<BaseResponse<NullData>> deleteFeed(@Body JsonObject jsonObject);

    @PUT("v1/update/post")
    Call<BaseResponse<Feed>> putFeed(@Body JsonObject jsonObject);

}
