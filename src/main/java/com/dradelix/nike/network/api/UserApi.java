/*
 * Declares Retrofit endpoints for reading the user's wallet and wallet history, reading and
 * changing privacy settings, and reading or updating profiles. Reads use GET with path or query
 * values; privacy updates send form fields, and profile updates send either multipart parts with
 * an image or a JSON body.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.user.UserPrivate;
import com.dradelix.nike.data.model.user.UserProfile;
import com.dradelix.nike.data.model.user.UserWalletHistory;
import com.dradelix.nike.data.model.user.UserWalletRoot;
import com.dradelix.nike.network.base.BaseResponse;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserApi {

    @GET("v1/user/wallet")
    Call<BaseResponse<UserWalletRoot>> getWallet();

    /**
     * The type path value must not be null, since Retrofit rejects a null path value; history_type
     * and last_created_at are dropped from the URL when null, while size is always sent.
     */
    @GET("v1/user/wallet/histories/{type}")
    Call<BaseResponse<BaseList<UserWalletHistory>>> getWalletHistory(@Path("type") String type,
                                                                     @Query("history_type") String historyType,
                                                                     @Query("last_created_at") String lastCreatedAt,
                                                                     @Query("size") int size);

    @GET("v1/user/profiles/private")
    Call<BaseResponse<UserPrivate>> getProfilePrivacy(@Query("fields") String data);

    /**
     * Each map entry becomes one form-encoded field; Retrofit rejects a null key or value in a
     * FieldMap.
     */
    @FormUrlEncoded
    @PUT("v1/user/profiles/private")
    Call<BaseResponse<NullData>> putProfilePrivacy(@FieldMap Map<String, String> data);

    @GET("v1/user/profiles/{gid}")
    Call<BaseResponse<UserProfile>> getProfile(@Path("gid") String gid,
                                               @Query("fields") String data);

    /**
     * Each map key names a multipart part carrying its RequestBody, and the image part is sent
     * alongside them.
     */
    @Multipart
    @PUT("v1/user/profile")
    Call<BaseResponse<UserProfile>> putProfile(@PartMap Map<String, RequestBody> data,
                                               @Part MultipartBody.Part image);

    @PUT("v1/user/profile")
    Call<BaseResponse<UserProfile>> putProfileOptions(@Body JsonObject object);

}
