/*
 * Declares Retrofit calls for VIP data: the caller's own VIPs in two response shapes, plus payment
 * information and purchase for a streamer identified by gid in the path.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.BaseList;
import com.dradelix.nike.data.model.vip.Vip;
import com.dradelix.nike.data.model.vip.VipBought;
import com.dradelix.nike.data.model.vip.VipHistoryList;
import com.dradelix.nike.data.model.vip.VipPayment;
import com.dradelix.nike.network.base.BaseResponse;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface InventoryApi {

    @GET("v1/user/vip/my")
    Call<BaseResponse<BaseList<Vip>>> getVipsByMy(@Query("type") String type,
                                                  @Query("page") int page,
                                                  @Query("size") int size);

    /**
     * Hits the same path with the same parameters as getVipsByMy but parses the body as
     * VipHistoryList, so the caller chooses the parse shape by choosing the method.
     */
    @GET("v1/user/vip/my")
    Call<BaseResponse<VipHistoryList>> getVipsHistoryByMy(@Query("type") String type,
                                                          @Query("page") int page,
                                                          @Query("size") int size);

    /**
     * gid replaces the {gid} segment after URL-encoding; this GET reads payment information, while
     * postVip sends its body to the same path.
     */
    @GET("v1/user/vip/streamer/{gid}")
    Call<BaseResponse<VipPayment>> getVipPayment(@Path("gid") String gid);

    @POST("v1/user/vip/streamer/{gid}")
    Call<BaseResponse<VipBought>> postVip(@Path("gid") String gid, @Body JsonObject jsonObject);

}
