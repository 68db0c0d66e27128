/*
 * Sends a KkmInnInfo to addKkmInn and keeps the response as a raw ResponseBody.
 */
package com.melrinia.cashdesk.mobile.rest.kkm;

import com.melrinia.cashdesk.client.bean.KkmInnInfo;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import okhttp3.ResponseBody;

public class AddKkmInnRequest extends ClientRequest<ResponseBody> {

    private KkmInnInfo kkmInnInfo;

    public AddKkmInnRequest(KkmInnInfo kkmInnInfo) {
        super(false);
        this.kkmInnInfo = kkmInnInfo;
    }

    /**
     * The object is passed as given, and this class neither checks nor sets any of its fields.
     */
    @Override
    protected retrofit2.Call<ResponseBody> createService() {
        return source.httpServiceApi().addKkmInn(kkmInnInfo);
    }

}
