/*
 * Declares the main Retrofit client for the cash desk backend. It covers device and session
 * registration, OAuth token and refresh, profiles, organizations, trade objects, KKMs,
 * nomenclature, online orders, clients, loyalty, halls, places, orders, bookings, EGAIS lookups
 * and purchase order documents. Every method returns an unexecuted Call that the caller runs
 * synchronously or asynchronously. Most paths begin with protected and many are scoped by an
 * organization_id query value, while registration, password reset, version, indicator and token
 * paths have no such prefix. Query values that are null are dropped from the URL, so boxed
 * optional filters can be passed as null.
 */
package com.melrinia.cashdesk.client;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.DELETE;
import retrofit2.Call;

import com.melrinia.cashdesk.client.bean.AddReceiptRequest;
import com.melrinia.cashdesk.client.bean.AuthorizationResponse;
import com.melrinia.cashdesk.client.bean.BookingDto;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.client.bean.ChangePassRequest;
import com.melrinia.cashdesk.client.bean.ClientDto;
import com.melrinia.cashdesk.client.bean.ContractorDto;
import com.melrinia.cashdesk.client.bean.CountNomenclatureResponse;
import com.melrinia.cashdesk.client.bean.CsvImportResponse;
import com.melrinia.cashdesk.client.bean.DocumentContainer;
import com.melrinia.cashdesk.client.bean.EgaisBottleOpening;
import com.melrinia.cashdesk.client.bean.EgaisMark;
import com.melrinia.cashdesk.client.bean.EgaisMarkStatus;
import com.melrinia.cashdesk.client.bean.EgaisOrganization;
import com.melrinia.cashdesk.client.bean.EgaisProduct;
import com.melrinia.cashdesk.client.bean.EgaisProductLink;
import com.melrinia.cashdesk.client.bean.EgaisUtm;
import com.melrinia.cashdesk.client.bean.EmployeeDto;
import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.client.bean.IndicatorResponse;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.KkmInnInfo;
import com.melrinia.cashdesk.client.bean.LoyaltyDiscountInfoDto;
import com.melrinia.cashdesk.client.bean.LoyaltyDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.NotificationDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderContainerDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderStatusDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.client.bean.OrganizationWithTradeObject;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.PermissionRole;
import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.client.bean.PlaceOrderDto;
import com.melrinia.cashdesk.client.bean.PurchaseDocumentContainer;
import com.melrinia.cashdesk.client.bean.PurchaseOrderDocument;
import com.melrinia.cashdesk.client.bean.PurchaseOrderItem;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.ReferenceRequest;
import com.melrinia.cashdesk.client.bean.ReferencesDto;
import com.melrinia.cashdesk.client.bean.RegistrationInfo;
import com.melrinia.cashdesk.client.bean.ResendReceiptRequest;
import com.melrinia.cashdesk.client.bean.ResetPassConfirmationRequest;
import com.melrinia.cashdesk.client.bean.SharedKkmReceiver;
import com.melrinia.cashdesk.client.bean.SupportInfo;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.client.bean.UserDeviceInfoDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface HttpServiceApi {

    @POST("protected/device_registration")
    Call<UserDeviceInfoDto> registerDevice(@Body UserDeviceInfoDto userDeviceInfoDto);

    /**
     * Device-Token goes in a header while time and organization_id are query strings; the result
     * is the response body read as a String.
     */
    @POST("protected/session/communal")
    Call<String> createCommunalSession(@Header("Device-Token") String token,
                                          @Query("time") String dateTime,
                                          @Query("organization_id") String organizationId);

    /**
     * Same shape as the communal session plus trade_object_id and kkm_id; a null tradeObjectId or
     * kkmId is simply left out of the query.
     */
    @POST("protected/shared_kkms/sender/session")
    Call<String> createSharedKkmSenderSession(@Header("Device-Token") String token,
                                                 @Query("time") String dateTime,
                                                 @Query("organization_id") String organizationId,
                                                 @Query("trade_object_id") String tradeObjectId,
                                                 @Query("kkm_id") Long kkmId);

    @GET("protected/shared_kkms/receiver")
    Call<SharedKkmReceiver> getSharedKkmReceiver(@Query("organization_id") String organizationId, @Query("kkm_id") Long kkmId);

    /**
     * Coordinates are passed as query strings, so the caller decides how latitude and longitude
     * are formatted; the POST carries no body.
     */
    @POST("protected/location")
    Call<ResponseBody> createLocation(@Header("Device-Token") String token,
                                         @Query("organization_id") String organizationId,
                                         @Query("latitude") String latitude,
                                         @Query("longitude") String longitude);

    @GET("protected/profiles")
    Call<UserInfoDto> getProfile();

    /**
     * Overload of the profile read on the same path; passing a null organizationId yields the same
     * request as the no-argument form.
     */
    @GET("protected/profiles")
    Call<UserInfoDto> getProfile(@Query("organization_id") String organizationId);

    @PUT("protected/profiles")
    Call<ResponseBody> editProfile(@Body UserInfoDto userInfo);

    /**
     * Reads here use POST to a list/read path with only query parameters, a pattern repeated for
     * organizations, trade objects, permissions, loyalties, notifications and employees.
     */
    @POST("protected/kkms/list/read")
    Call<List<KkmInfoDto>> getOrganizationKkms(@Query("organization_id") String organizationId);

    /**
     * The id of the new KKM is parsed from the response body as a Long.
     */
    @POST("protected/kkms")
    Call<Long> addKkm(@Body KkmInfoDto kkm);

    /**
     * The KKM id fills the path and factory_number the query; the server's KkmInfoDto is parsed
     * from the reply.
     */
    @POST("protected/kkms/validate/{id}")
    Call<KkmInfoDto> validateKkm(@Path("id") Long id, @Query("factory_number") String factoryNumber);

    @PUT("protected/kkms/{id}")
    Call<ResponseBody> updateKkm(@Path("id") Long id, @Body KkmInfoDto kkm);

    @DELETE("protected/kkms/{id}")
    Call<ResponseBody> deleteKkm(@Path("id") Long id);

    @POST("protected/organizations/list/read")
    Call<List<OrganizationDto>> getOrganizations();

    /**
     * A null partnerKey leaves partner_key out of the query, while the String organization id is
     * encoded as a path segment.
     */
    @PUT("protected/organizations/{id}")
    Call<ResponseBody> updateOrganization(@Path("id") String organizationId, @Body OrganizationDto organization, @Query("partner_key") String partnerKey);

    /**
     * The partner key comes back as a raw ResponseBody, so the caller reads the content and closes
     * the body itself.
     */
    @GET("protected/organizations/{id}/partner_key")
    Call<ResponseBody> getOrganizationPartnerKey(@Path("id") String organizationId);

    /**
     * The trailing slash in the path is sent as written, and the created id arrives as a String.
     */
    @POST("protected/organizations/")
    Call<String> createOrganizationWithTradeObject(@Body OrganizationWithTradeObject organizationWithTradeObject, @Query("partner_key") String partnerKey);

    @GET("protected/organizations/{id}/support")
    Call<SupportInfo> getSupportInfo(@Path("id") String organizationId);

    @POST("protected/organizations/{id}/leave")
    Call<ResponseBody> leaveOrganization(@Path("id") String organizationId);

    /**
     * Picture bytes arrive as a raw ResponseBody that streams from the connection until it is read
     * and closed.
     */
    @GET("protected/pictures/{id}")
    Call<ResponseBody> getPictureById(@Path("id") Long id);

    /**
     * Multipart upload with two parts in parameter order: a prebuilt MultipartBody.Part sent
     * as-is, then a RequestBody under the part name file.
     */
    @POST("protected/exchange/upload/logs")
    @Multipart
    Call<ResponseBody> uploadLogs(@Query("organization_id") String organizationId, @Part MultipartBody.Part part, @Part("file")RequestBody requestBody);

    /**
     * Same two-part layout as the log upload, but the reply is parsed as the new picture id.
     */
    @POST("protected/pictures")
    @Multipart
    Call<Long> uploadPicture(@Query("organization_id") String organizationId, @Part MultipartBody.Part part, @Part("file")RequestBody requestBody);

    /**
     * JSON edit; the multipart overload below targets the same PUT path, so the overload chosen
     * decides whether a JSON or a multipart body is sent.
     */
    @PUT("protected/nomenclatures/{id}")
    Call<ResponseBody> editNomenclature(@Path("id") Long id, @Body NomenclatureDto nomenclatureDto);

    /**
     * The data matrix string is URL-encoded by Retrofit as a query value, so the caller passes it
     * unencoded.
     */
    @GET("protected/nomenclatures/data_matrix/check")
    Call<Boolean> checkDataMatrix(@Query("organization_id") String organizationId, @Query("data_matrix") String dataMatrix);

    /**
     * Multipart form of the nomenclature edit, returning a Long parsed from the body instead of a
     * raw ResponseBody.
     */
    @PUT("protected/nomenclatures/{id}")
    @Multipart
    Call<Long> editNomenclature(@Path("id") Long id, @Part MultipartBody.Part part, @Part("file") RequestBody description);

    @DELETE("protected/nomenclatures/{id}")
    Call<ResponseBody> deleteNomenclature(@Path("id") Long id);

    /**
     * Only organization_id is sent; the request names no nomenclature ids.
     */
    @POST("protected/nomenclatures/list/delete")
    Call<ResponseBody> deleteNomenclatureList(@Query("organization_id") String organizationId);

    @GET("protected/organizations/{id}/online_orders")
    Call<Boolean> hasOnlineOrders(@Path("id") String organizationId);

    /**
     * A List query value expands into one trade_object_id parameter per element, so [a, b] yields
     * trade_object_id=a&trade_object_id=b, and an empty list adds none.
     */
    @POST("protected/online_orders/list/read")
    Call<List<OnlineOrderDto>> getOrganizationOnlineOrderList(@Query("organization_id") String organizationId, @Query("trade_object_id") List<String> tradeObjectIdList);

    @POST("protected/online_orders/list/read/details")
    Call<List<OnlineOrderContainerDto>> getOrganizationOnlineOrderContainerList(@Query("organization_id") String organizationId, @Query("trade_object_id") List<String> tradeObjectId);

    /**
     * Overload that also filters by external_id; a null externalId produces the same request as
     * the two-argument form.
     */
    @POST("protected/online_orders/list/read/details")
    Call<List<OnlineOrderContainerDto>> getOrganizationOnlineOrderContainerList(@Query("organization_id") String organizationId, @Query("trade_object_id") List<String> tradeObjectId, @Query("external_id") String externalId);

    /**
     * Paged variant on the same details path; first_order_date, page_number and page_size are
     * boxed Longs, so any left null is omitted.
     */
    @POST("protected/online_orders/list/read/details")
    Call<List<OnlineOrderContainerDto>> getIssuedAndFinishedOrganizationOnlineOrderContainerList(@Query("organization_id") String organizationId, @Query("trade_object_id") List<String> tradeObjectId, @Query("first_order_date") Long firstOrderDate, @Query("page_number") Long pageNumber, @Query("page_size") Long pageSize);

    @GET("protected/online_orders/{id}")
    Call<OnlineOrderDto> getOnlineOrder(@Path("id") Long id);

    @GET("protected/online_orders/details/{id}")
    Call<OnlineOrderContainerDto> getOnlineOrderContainer(@Path("id") Long id);

    /**
     * A status change sends only an OnlineOrderStatusDto, whereas the full update below sends the
     * whole container to a sibling path.
     */
    @PUT("protected/online_orders/{id}/status")
    Call<ResponseBody> updateOnlineOrderStatus(@Path("id") Long id, @Body OnlineOrderStatusDto Status);

    @PUT("protected/online_orders/{id}/full")
    Call<ResponseBody> updateOnlineOrderContainer(@Path("id") Long id, @Body OnlineOrderContainerDto onlineOrderContainerDto);

    /**
     * Password reset and registration paths sit outside protected, unlike most calls in this
     * interface.
     */
    @POST("reset_password/confirm")
    Call<String> confirmSmsCode(@Body ResetPassConfirmationRequest resetPassConfirmationRequest);

    /**
     * The phone number is placed in the path, so it is URL-encoded as a path segment rather than a
     * query value.
     */
    @GET("reset_password/send_sms/{phone}")
    Call<String> sendConfirmationSmsCode(@Path("phone") String phone);

    @GET("registration/send_sms/{phone}")
    Call<String> sendRegistrationSmsCode(@Path("phone") String phone);

    @POST("registration/confirm")
    Call<ResponseBody> confirmRegistration(@Body RegistrationInfo registrationInfo);

    /**
     * With Call<Void> the response body is discarded, so only the response status shows whether
     * the change went through.
     */
    @POST("reset_password/change_pass")
    Call<Void> changePassword(@Body ChangePassRequest changePassRequest);

    @POST("protected/trade_objects/list/read")
    Call<List<TradeObjectDto>> getTradeObjects(@Query("organization_id") String organizationId);

    @POST("protected/trade_objects/")
    Call<String> createTradeObject(@Body TradeObjectDto tradeObject);

    @PUT("protected/trade_objects/{id}")
    Call<ResponseBody> updateTradeObject(@Path("id") String id, @Body TradeObjectDto tradeObject);

    @DELETE("protected/trade_objects/{id}")
    Call<ResponseBody> deleteTradeObject(@Path("id") String id);

    @POST("protected/permissions/list/read")
    Call<List<Permission>> getPermissions(@Query("organization_id") String organizationId);

    /**
     * getPermissions and getRoles post to the same path with the same query; the one response is
     * deserialized as Permission or PermissionRole depending on which method is called.
     */
    @POST("protected/permissions/list/read")
    Call<List<PermissionRole>> getRoles(@Query("organization_id") String organizationId);

    @GET("protected/permissions/details")
    Call<OrganizationMemberDto> getPermissionDetails(@Query("organization_id") String organizationId);

    /**
     * Unlike the fiscal client's receipt submission, this request carries no Idempotency-Key
     * header; the new id is parsed as a Long.
     */
    @POST("protected/receipts")
    Call<Long> addReceipt(@Body AddReceiptRequest addReceiptRequest);

    @POST("protected/receipts/resend")
    Call<ResponseBody> resendReceiptNotification(@Body ResendReceiptRequest addReceiptRequest);

    /**
     * The lookup by inn uses a path without the protected prefix and returns an IndicatorResponse.
     */
    @GET("indicator")
    Call<IndicatorResponse> getOrganizationByInn(@Query("inn") String inn);

    /**
     * exact is a primitive boolean and is always sent; total is turned into text, by default with
     * BigDecimal's toString, so 12.50 is sent as 12.50; the receipt items go in the JSON body.
     */
    @POST("protected/loyalties/barcode_registration")
    Call<LoyaltyDiscountInfoDto> barcodeRegistration(@Query("organization_id") String organizationId,
                                                        @Query("barcode") String barcode,
                                                        @Query("exact") boolean exact,
                                                        @Query("total") BigDecimal total,
                                                        @Body List<ReceiptItemDto> items);

    @POST("protected/loyalties/list/read")
    Call<List<LoyaltyDto>> getLoyalties(@Query("organization_id") String organizationId);

    /**
     * Each part is prebuilt by the caller with its own form field name, since these annotations
     * carry none; a null part is skipped, and parts go out in parameter order.
     */
    @Multipart
    @POST("oauth/token")
    Call<AuthorizationResponse> getToken(@Part MultipartBody.Part grantType,
                                            @Part MultipartBody.Part token,
                                            @Part MultipartBody.Part deviceToken,
                                            @Part MultipartBody.Part clientId,
                                            @Part MultipartBody.Part clientSecret);

    /**
     * Mirrors the token request without a device token part; the caller supplies the grant type
     * and refresh token parts.
     */
    @Multipart
    @POST("oauth/token")
    Call<AuthorizationResponse> restoreSession(@Part MultipartBody.Part grantType,
                                                  @Part MultipartBody.Part refreshToken,
                                                  @Part MultipartBody.Part clientId,
                                                  @Part MultipartBody.Part clientSecret);

    @GET("version")
    Call<String> getVersion();

    /**
     * The balance is read straight from the response body as a BigDecimal.
     */
    @GET("protected/balance")
    Call<BigDecimal> getBalance(@Query("organization_id") String organizationId);

    @POST("protected/clients")
    Call<Long> createClient(@Body ClientDto client);

    @PUT("protected/clients/{id}")
    Call<ResponseBody> updateClient(@Path("id") Long id, @Body ClientDto client);

    /**
     * Both phone and organization are query values, so a null phone is omitted rather than sent
     * empty.
     */
    @GET("protected/clients")
    Call<ClientDto> getClient(@Query("phone") String phone, @Query("organization_id") String organizationId);

    @POST("protected/clients/list/read")
    Call<List<ClientDto>> getClients(@Query("organization_id") String organizationId, @Query("keyword") String keyword);

    /**
     * The nomenclature is wrapped in a ReferenceRequest before posting, and the new id comes back
     * as a Long.
     */
    @POST("protected/nomenclatures")
    Call<Long> addNomenclature(@Body ReferenceRequest<NomenclatureDto> addNomenclatureRequest);

    /**
     * unit_date is a boxed Long, so a null value drops it from the query.
     */
    @GET("protected/refs/sync")
    Call<ReferencesDto> syncReferences(@Query("unit_date") Long unitDate);

    /**
     * Pages by limit and offset inside a begin_date to end_date window; with 250 records and a
     * limit of 100, offsets 0, 100 and 200 cover them.
     */
    @GET("protected/refs/nomenclature/sync")
    Call<List<NomenclatureDto>> syncNomenclature(@Query("organization_id") String organizationId,
                                                    @Query("begin_date") Long beginDate,
                                                    @Query("end_date") Long endDate,
                                                    @Query("limit") Long limit,
                                                    @Query("offset") Long offset);
    /**
     * Takes the same organization and begin_date as the nomenclature sync, returning the count in
     * a CountNomenclatureResponse.
     */
    @GET("protected/refs/nomenclature/count")
    Call<CountNomenclatureResponse> countNomenclatureRefs(@Query("organization_id") String organizationId,
                                                             @Query("begin_date") Long beginDate);

    /**
     * charset travels as a query value beside the two-part multipart upload, and the reply is
     * parsed into a CsvImportResponse.
     */
    @Multipart
    @POST("protected/exchange/csv/upload")
    Call<CsvImportResponse> uploadNomenclatureCsv(@Query("organization_id") String organizationId,
                                                     @Query("charset") String charset,
                                                     @Part MultipartBody.Part nomenclaturesPart,
                                                     @Part("file")RequestBody requestBody);

    @POST("protected/refs/contractor/sync")
    Call<List<ContractorDto>> syncContractors(@Query("organization_id") String organizationId);

    @POST("protected/kkms/inn")
    Call<ResponseBody> addKkmInn(@Body KkmInnInfo kkmInnInfo);

    @POST("protected/employees")
    Call<Long> createEmployee(@Body EmployeeDto employee);

    @PUT("protected/employees/{id}")
    Call<ResponseBody> updateEmployee(@Path("id") Long employeeId, @Body EmployeeDto employee);

    @GET("protected/employees")
    Call<EmployeeDto> getEmployee(@Query("organization_id") String organizationId);

    /**
     * time is a primitive long, so it is always sent; the session id comes back as a Long.
     */
    @POST("protected/horeca/session")
    Call<Long> createSession(@Query("time") long time, @Query("trade_object_id") String tradeObjectId);

    @POST("protected/horeca/halls")
    Call<HallDto> createHall(@Body HallDto hall);

    /**
     * Halls, places, orders and bookings each create with POST and update with PUT on the same
     * path, and the URL carries no id.
     */
    @PUT("protected/horeca/halls")
    Call<HallDto> updateHall(@Body HallDto hall);

    @GET("protected/horeca/halls")
    Call<List<HallDto>> getHalls(@Query("trade_object_id") String tradeObjectId);

    @POST("protected/horeca/places")
    Call<PlaceDto> createPlace(@Body PlaceDto place);

    @GET("protected/horeca/places")
    Call<List<PlaceDto>> getPlaces(@Query("trade_object_id") String tradeObjectId);

    @PUT("protected/horeca/places")
    Call<PlaceDto> updatePlace(@Body PlaceDto place);

    @POST("protected/horeca/orders")
    Call<PlaceOrderDto> createPlaceOrder(@Body PlaceOrderDto order);

    @PUT("protected/horeca/orders")
    Call<PlaceOrderDto> updatePlaceOrder(@Body PlaceOrderDto order);

    /**
     * placeId and hallId are boxed, so either can be null to leave that filter out.
     */
    @GET("protected/horeca/orders")
    Call<List<PlaceOrderDto>> getPlaceOrders(@Query("trade_object_id") String tradeObjectId, @Query("place_id") Long placeId, @Query("hall_id") Long hallId);

    @POST("protected/notifications/list/read")
    Call<List<NotificationDto>> getNotifications(@Query("organization_id") String organizationId);

    @POST("protected/horeca/bookings")
    Call<BookingDto> createBooking(@Body BookingDto booking);

    @PUT("protected/horeca/bookings")
    Call<BookingDto> updateBooking(@Body BookingDto booking);

    /**
     * start_date and end_date are boxed Longs; a null one is omitted from the query.
     */
    @GET("protected/horeca/bookings")
    Call<List<BookingDto>> getBookings(@Query("trade_object_id") String tradeObjectId, @Query("start_date") Long startDate, @Query("end_date") Long endDate);

    @POST("protected/card_providers")
    Call<Long> addCardProvider(@Body CardProviderInfoDto cardProviderInfoDto);

    @POST("protected/egais/products/list/read")
    Call<List<EgaisProduct>> getProducts(@Query("organization_id") String organizationId, @Body List<String> alcoCodes);

    /**
     * Shares its path with getProducts, but sends a barcode query and no body instead of the
     * alcoCodes list in the JSON body.
     */
    @POST("protected/egais/products/list/read")
    Call<List<EgaisProduct>> getProductsWithBarcode(@Query("organization_id") String organizationId, @Query("barcode") String barcode);

    @GET("protected/egais/marks")
    Call<EgaisMark> getMarkInfo(@Query("utm_id") Long utmId, @Query("mark") String mark);

    /**
     * Each EgaisMarkStatus in the list becomes its own status query parameter, converted to text
     * by default through toString.
     */
    @POST("protected/egais/marks/list/read")
    Call<List<EgaisMark>> getMarkList(@Query("utm_id") Long utmId, @Query("product_alc_code") String alcoCode, @Query("status") List<EgaisMarkStatus> status);

    @GET("protected/egais/products/{alcCode}")
    Call<EgaisProduct> getProduct(@Path("alcCode") String alcoCode, @Query("organization_id") String organizationId);

    @POST("protected/egais/products/links/list/read")
    Call<List<EgaisProductLink>> getProductLinks(@Query("organization_id") String organizationId, @Body List<String> alcoCode);

    @GET("protected/egais/utm")
    Call<EgaisUtm> getUtmByTradeObjectId(@Query("trade_object_id") String tradeObjectId);

    @POST("protected/egais/bottle_opening")
    Call<Long> createEgaisBottleOpening(@Body EgaisBottleOpening bottleOpening);

    /**
     * can_write_off is a boxed Boolean, so null omits it; the mark ids go in the JSON body.
     */
    @POST("protected/egais/bottle_opening/list/read")
    Call<List<EgaisBottleOpening>> getEgaisBottleOpenings(@Query("organization_id") String organizationId,
                                                       @Query("utm_id") Long UtmId,
                                                        @Query("can_write_off") Boolean canWriteOff,
                                                        @Body List<Long> markIds);

    @POST("protected/egais/organizations/list/read")
    Call<List<EgaisOrganization>> getOrganizationsByIds(@Query("organization_id") String organizationId, @Body List<String> ids);

    @POST("protected/shops/urls")
    Call<Map<String, String>> getShopUrls(@Query("organization_id") String organizationId);

    /**
     * The organization is a path segment here rather than a query value, and the same container
     * type is sent and returned.
     */
    @POST("protected/{organization}/purchase_order_document")
    Call<DocumentContainer<PurchaseOrderDocument, PurchaseOrderItem>>
        createDocument(@Path("organization") String organization, @Body DocumentContainer<PurchaseOrderDocument, PurchaseOrderItem> document);

    @GET("protected/{organization}/purchase_order_document/{id}")
    Call<DocumentContainer<PurchaseOrderDocument, PurchaseOrderItem>>
        getPurchaseOrderDocument(@Path("organization") String organization, @Path("id") Long id);

    /**
     * Lists documents with no body and no query, only the organization in the path.
     */
    @POST("protected/{organization}/purchase_order_document/list/read/details")
    Call<List<PurchaseDocumentContainer>>
        getListPurchaseOrderDocument(@Path("organization") String organization);

    @GET("protected/loyalties/has_active")
    Call<Boolean> hasActiveLoyalty(@Query("organization_id") String organizationId);

    /**
     * The version string is placed in the path, and the result is parsed from the body as an
     * Integer.
     */
    @GET("version/desktop/{version}")
    Call<Integer> checkVersionValidity(@Path("version") String version);

    @POST("protected/kkms/client_version/{id}")
    Call<ResponseBody> clientVersion(@Path("id") Long kkmId, @Query("client_version") String version);

    @POST("protected/employees/list/read")
    Call<List<EmployeeDto>> listEmployee(@Query("organization_id") String organizationId);

    /**
     * Each trade object id becomes its own trade_object_id query parameter on this DELETE; an
     * empty list adds none.
     */
    @DELETE("protected/employees/{id}")
    Call<ResponseBody> unlinkEmployeeFromOrganization(@Path("id") Long employeeId, @Query("trade_object_id") List<String> tradeObjectIds);
}
