/*
 * Declares the Retrofit endpoints for a fiscal processing service. An OAuth token is obtained with
 * a form-encoded post, and protected calls then look up the connector, create a KKM, and fetch,
 * submit and settle receipt documents. Each method only builds a Call; nothing is sent until the
 * caller executes or enqueues it. Paths are resolved against the base URL of the Retrofit instance
 * that creates the proxy.
 */
package com.melrinia.cashdesk.client;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.Call;

import com.melrinia.cashdesk.client.bean.fiscal_processing.AuthorizationResponse;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Connector;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Document;
import com.melrinia.cashdesk.client.bean.fiscal_processing.DocumentRegistrationResult;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Kkm;
import com.melrinia.cashdesk.client.bean.fiscal_processing.KkmQueue;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Receipt;

import okhttp3.ResponseBody;

public interface FiscalProcessingApi {
    @GET("protected/connectors")
    Call<Connector> getConnector();

    @POST("protected/kkms")
    Call<KkmQueue> createKkm(@Query("connector") Long connectorId, @Body Kkm kkm);

    /**
     * The receipt id fills the path placeholder and kkmId goes into the query string; a null kkmId
     * is left out of the URL.
     */
    @GET("protected/documents/registration/{id}")
    Call<Document<Receipt>> getReceiptForRegistration(@Path("id") Long id, @Query("kkmId") Long kkmId);

    @GET("protected/documents/{id}")
    Call<Document<Receipt>> getReceipt(@Path("id") Long id);

    /**
     * The caller chooses the Idempotency-Key value and it travels as a header, and the new id is
     * read from the response body as a Long.
     */
    @POST("protected/documents/registration/receipts")
    Call<Long> addReceipt(@Header("Idempotency-Key") String idempotencyKey, @Body Receipt receipt);
    /**
     * Success and failure are reported by PUT to sibling paths with the same result body; the raw
     * ResponseBody is left for the caller to read and close.
     */
    @PUT("protected/documents/registration/{id}/success")
    Call<ResponseBody> registrationReceiptSuccess(@Path("id") Long id, @Body DocumentRegistrationResult registrationResult);
    @PUT("protected/documents/registration/{id}/fail")
    Call<ResponseBody> registrationReceiptFail(@Path("id") Long id, @Body DocumentRegistrationResult registrationResult);

    /**
     * The four values are sent as a form-encoded body, and a null value leaves its field out.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<AuthorizationResponse> getToken(@Field("token") String token,
                                                 @Field("client_id") String clientId,
                                                 @Field("client_secret") String clientSecret,
                                                 @Field("grant_type") String grantType);
}
