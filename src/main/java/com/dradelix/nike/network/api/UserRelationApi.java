/*
 * Declares Retrofit endpoints for the block list, follower and following lists, and for posting
 * block and follow actions. List calls return a BaseResponse wrapping a BaseList page; follow
 * replies with an IsFollow object, while block replies with no data.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.relation.IsFollow;
import com.dradelix.nike.data.model.user.UserBlocked;
import com.dradelix.nike.data.model.user.UserFollow;
import com.dradelix.nike.network.base.BaseResponse;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserRelationApi {

    @GET("v1/user/block")
    Call<BaseResponse<BaseList<UserBlocked>>> getBlocks();

    /**
     * user_id and name are query values that Retrofit omits when null, while page and size are
     * ints and so are always sent.
     */
    @GET("v1/user/followers")
    Call<BaseResponse<BaseList<UserFollow>>> getFollowers(@Query("user_id") String userId,
                                                          @Query("name") String name,
                                                          @Query("page") int page,
                                                          @Query("size") int size);

    @GET("v1/user/followings")
    Call<BaseResponse<BaseList<UserFollow>>> getFollowings(@Query("user_id") String userId,
                                                           @Query("name") String name,
                                                           @Query("page") int page,
                                                           @Query("size") int size);

    /**
     * Takes no user id or name filter, only the paging values.
     */
    @GET("v1/user/following/all")
    Call<BaseResponse<BaseList<UserFollow>>> getFollowingAll(@Query("page") int page,
                                                             @Query("size") int size);

    @POST("v1/user/block")
    Call<BaseResponse<NullData>> postBlock(@Body JsonObject object);

    /**
     * The follow target travels in the caller-built JSON body.
     */
    @POST("v1/user/follow")
    Call<BaseResponse<IsFollow>> postFollow(@Body JsonObject object);

}
