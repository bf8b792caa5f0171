/*
 * Declares Retrofit calls for challenge events: a paged, ordered event list, a single event by id,
 * event search results and winner lists. The search and winner endpoints each appear twice with
 * identical paths and parameters. Each pair differs only in whether Gson parses the items as Feed
 * or Video, so the caller picks the method that matches the type value it sends.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.contents.challenge.ChallengeEvent;
import com.dradelix.nike.data.model.contents.feed.Feed;
import com.dradelix.nike.data.model.contents.serarch.SearchApiList;
import com.dradelix.nike.data.model.contents.video.Video;
import com.dradelix.nike.network.base.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ContentChallengeEventApi{

    @GET("v1/get/event-list")
    Call<BaseResponse<BaseList<ChallengeEvent>>> getChallengeEvents(@Query("order") String order,
                                                                    @Query("page") int page,
                                                                    @Query("list") int list);

    @GET("v1/get/event")
    Call<BaseResponse<ChallengeEvent>> getChallengeEvent(@Query("id") String id);

    /**
     * st_time and en_time are forwarded as strings without any parsing, so their format is left to
     * the caller. Nothing here ties the type argument to the Feed element type.
     */
    @GET("v1/search/event")
    Call<BaseResponse<SearchApiList<Feed>>> getChallengeEventFeeds(@Query("type") String type,
                                                                   @Query("search") String search,
                                                                   @Query("st_time") String st_time,
                                                                   @Query("en_time") String en_time,
                                                                   @Query("order") String order,
                                                                   @Query("page") int page);

    @GET("v1/search/event")
    Call<BaseResponse<SearchApiList<Video>>> getChallengeEventVideos(@Query("type") String type,
                                                                     @Query("search") String search,
                                                                     @Query("st_time") String st_time,
                                                                     @Query("en_time") String en_time,
                                                                     @Query("order") String order,
                                                                     @Query("page") int page);


    /**
     * Sends only event_id and no page parameter. getChallengeEventVideoWinners sends the same
     * request and parses the items as Video.
     */
    @GET("v1/get/event-winner-list")
    Call<BaseResponse<BaseList<Feed>>> getChallengeEventFeedWinners(@Query("event_id") String event_id);

    @GET("v1/get/event-winner-list")
    Call<BaseResponse<BaseList<Video>>> getChallengeEventVideoWinners(@Query("event_id") String event_id);
}
