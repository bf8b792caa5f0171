/*
 * Declares Retrofit endpoints for sign-in and sign-up by email or by a provider token, email
 * verification, password recovery and change, deactivation and logout. Every POST sends a JSON
 * body the caller builds; only the password change uses PUT with form fields.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.NullData;
import com.dradelix.nike.data.model.login.LoginAfter;
import com.dradelix.nike.data.model.login.SignUpAfter;
import com.dradelix.nike.data.model.user.UserEmailVerify;
import com.dradelix.nike.network.base.BaseResponse;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface UserRegisterApi {

    @POST("v1/user/login/email")
    Call<BaseResponse<LoginAfter>> postLoginEmail(@Body JsonObject object);

    @POST("v1/user/login/facebook/token")
    Call<BaseResponse<LoginAfter>> postLoginFacebook(@Body JsonObject object);

    @POST("v1/user/login/google/token")
    Call<BaseResponse<LoginAfter>> postLoginGoogle(@Body JsonObject object);

    @POST("v1/user/login/twitter/token")
    Call<BaseResponse<LoginAfter>> postLoginTwitter(@Body JsonObject object);

    /**
     * Email sign-up returns SignUpAfter, while the token-based sign-ups below return the same
     * LoginAfter type as sign-in.
     */
    @POST("v1/user/register/email")
    Call<BaseResponse<SignUpAfter>> postSignUpEmail(@Body JsonObject object);

    @POST("v1/user/register/facebook/token")
    Call<BaseResponse<LoginAfter>> postSignUpFacebook(@Body JsonObject object);

    @POST("v1/user/register/google/token")
    Call<BaseResponse<LoginAfter>> postSignUpGoogle(@Body JsonObject object);

    @POST("v1/user/register/twitter/token")
    Call<BaseResponse<LoginAfter>> postSignUpTwitter(@Body JsonObject object);

    /**
     * This call returns no data, whereas the approvals call below returns a UserEmailVerify
     * object.
     */
    @POST("v1/user/email/verification")
    Call<BaseResponse<NullData>> postEmailVerifyRequest(@Body JsonObject object);

    @POST("v1/user/email/approvals")
    Call<BaseResponse<UserEmailVerify>> postEmailVerifyApprovals(@Body JsonObject object);

    @POST("v1/user/profiles/findPassword")
    Call<BaseResponse<NullData>> postUserPw(@Body JsonObject object);

    @POST("v1/user/deactivate")
    Call<BaseResponse<NullData>> postUserDrop(@Body JsonObject object);

    @POST("v1/user/logout")
    Call<BaseResponse<NullData>> postUserLogout(@Body JsonObject object);

    /**
     * The map becomes form-encoded fields, so Retrofit rejects a null key or value here, unlike
     * the JSON bodies above.
     */
    @FormUrlEncoded
    @PUT("v1/user/profiles/password")
    Call<BaseResponse<NullData>> putUserPw(@FieldMap Map<String, String> data);

}
