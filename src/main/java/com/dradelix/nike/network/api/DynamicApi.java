/*
 * Declares a GET whose full URL comes from the caller through @Url and which returns the raw,
 * unparsed ResponseBody.
 */
package com.dradelix.nike.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface DynamicApi {

    @GET
    Call<ResponseBody> get(@Url String url);

}
