/*
 * Declares Retrofit calls for fan board posts: a paged, ordered list filtered by target, a fetch
 * by fid, multipart creation, deletion and liking. Each call returns an unexecuted Call whose body
 * Gson parses into a BaseResponse.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.contents.fanboard.FanBoard;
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
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ContentFanBoardApi {

    @GET("v1/get/fanboard-list")
    Call<BaseResponse<BaseList<FanBoard>>> getFanBoards(@Query("target") String target,
                                                        @Query("order") String order,
                                                        @Query("page") int page,
                                                        @Query("list") int list);

    @GET("v1/get/fanboard")
    Call<BaseResponse<FanBoard>> getFanBoard(@Query("fid") String fid);

    @Multipart
    @POST("v1/create/fanboard")
    Call<BaseResponse<FanBoard>> postFanBoard(@PartMap Map<String, RequestBody> partMap);

    @HTTP(method = "DELETE", path = "v1/delete/fanboard", hasBody = true)
    Call<BaseResponse<NullData>> deleteFanBoard(@Body JsonObject jsonObject);

    /**
     * Sends gid, name and thumb together with fid as query values, so all four appear in the URL;
     * the result is parsed into a Like.
     */
    @GET("v1/like/fanboard")
    Call<BaseResponse<Like>> getFanBoardLike(@Query("fid") String fid,
                                             @Query("gid") String gid,
                                             @Query("name") String name,
                                             @Query("thumb") String thumb);
}
