/*
 * Declares Retrofit calls for comments: a paged list per cid, multipart creation, liking and
 * deletion. Creation sends each map entry as its own multipart part, and deletion carries a
 * JsonObject body.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.contents.reply.Reply;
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

public interface ContentCommentApi {

    @GET("v1/get/comment-list")
    Call<BaseResponse<BaseList<Reply>>> getComments(@Query("cid") String cid,
                                                    @Query("order") String order,
                                                    @Query("page") int page,
                                                    @Query("list") int list);

    /**
     * Each key of partMap becomes a part name and its RequestBody becomes the part content; no
     * separate file part is declared here.
     */
    @Multipart
    @POST("v1/create/comment")
    Call<BaseResponse<Reply>> postComment(@PartMap Map<String, RequestBody> partMap);

    @GET("v1/like/comment")
    Call<BaseResponse<Like>> getCommentLike(@Query("id") String id,
                                              @Query("gid") String gid,
                                              @Query("name") String name,
                                              @Query("thumb") String thumb);

    @HTTP(method = "DELETE", path = "v1/delete/comment", hasBody = true)
    Call<BaseResponse<NullData>> deleteComment(@Body JsonObject jsonObject);

}
