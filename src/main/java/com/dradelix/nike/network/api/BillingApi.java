/*
 * Declares Retrofit calls for in-app purchase items and Google receipts. The items list is paged
 * by page and size query values, and receipts are posted as a JsonObject body.
 */
package com.dradelix.nike.network.api;

import com.dradelix.nike.data.model.billing.IabReceipt;
import com.dradelix.nike.data.model.billing.list.IabList;
import com.dradelix.nike.data.model.billing.list.IabNotConsumeReceiptList;
import com.dradelix.nike.network.base.BaseResponse;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BillingApi {

    @GET("v1/IAP/items")
    Call<BaseResponse<IabList>> getIabItems(@Query("page") int page,
                                            @Query("size") int size);

    @POST("v1/IAP/google/receipts")
    Call<BaseResponse<IabReceipt>> postConsumeReceipt(@Body JsonObject jsonObject);

    /**
     * Uses the same path as postConsumeReceipt but reads it with GET and sends no parameters, so
     * the two differ only by HTTP method.
     */
    @GET("v1/IAP/google/receipts")
    Call<BaseResponse<IabNotConsumeReceiptList>> getNotConsumeReceipts();
}
