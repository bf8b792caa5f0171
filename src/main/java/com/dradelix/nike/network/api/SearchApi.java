/*
 * Declares Retrofit GET endpoints for searching posts, videos, users and live streams by a text
 * term, plus fetching popular tags. Each result arrives as a BaseResponse wrapping a BaseList
 * page.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.data.model.contents.hashtag.popular.HashTagPopRoot;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.data.model.live.livestream.LiveStream;
import com.dradelix.nike.data.model.user.UserDiscovery;
import com.dradelix.nike.network.base.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchApi {

    /**
     * Search term, sort order and page go into the query string; Retrofit leaves out a query
     * parameter whose value is null, while the int page is always sent.
     */
    @GET("v1/search/post")
    Call<BaseResponse<BaseList<Feed>>> getFeeds(@Query("search") String search,
                                                @Query("order") String order,
                                                @Query("page") int page);

    @GET("v1/search/video")
    Call<BaseResponse<BaseList<Video>>> getVideos(@Query("search") String search,
                                                  @Query("order") String order,
                                                  @Query("page") int page);

    /**
     * Unlike the other searches, user search takes a page size instead of an order, and its path
     * sits under v1/user.
     */
    @GET("v1/user/search")
    Call<BaseResponse<BaseList<UserDiscovery>>> getUsersByDiscovery(@Query("search") String search,
                                                                    @Query("page") int page,
                                                                    @Query("size") int size);

    @GET("v1/search/live")
    Call<BaseResponse<BaseList<LiveStream>>> getLiveStreams(@Query("search") String search,
                                                            @Query("order") String order,
                                                            @Query("page") int page);

    /**
     * Takes no parameters, so the request carries no query string.
     */
    @GET("v1/main/poptags")
    Call<BaseResponse<BaseList<HashTagPopRoot>>> getPopTags();

}
