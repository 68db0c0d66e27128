/*
 * Retrofit interface whose two calls POST form-encoded data to the root of the base URL. Both send
 * json in field jsonrpc, and postCheckRequest adds a second field named check.
 */
package com.melrinia.cashdesk.mobile.kkt.rpc;

import com.melrinia.cashdesk.mobile.kkt.bean.salut.SalutResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SalutRpcApi {

    @POST("/")
    @FormUrlEncoded
    Call<SalutResponse> postRequest(@Field("jsonrpc") String json);

    @POST("/")
    @FormUrlEncoded
    Call<SalutResponse> postCheckRequest(@Field("jsonrpc") String json, @Field("check") String field);
}
