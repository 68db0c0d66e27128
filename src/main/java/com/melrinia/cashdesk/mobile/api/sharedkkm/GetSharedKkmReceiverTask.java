/*
 * Fetches one SharedKkmReceiver by receiver id and KKM id. The KKM id is held as a String and
 * converted only when the call is built.
 */
package com.melrinia.cashdesk.mobile.api.sharedkkm;

import com.melrinia.cashdesk.client.bean.SharedKkmReceiver;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

public class GetSharedKkmReceiverTask extends ClientRequest<SharedKkmReceiver> {

    private String receiverId;
    private String kkmId;

    public GetSharedKkmReceiverTask(String receiverId, String kkmId) {
        super(false);
        this.receiverId = receiverId;
        this.kkmId = kkmId;
    }

    @Override
    protected Call<SharedKkmReceiver> createService() {
        // Long.valueOf turns "42" into 42L, while a null or non-numeric kkmId throws
        // NumberFormatException here.
        return source.httpServiceApi().getSharedKkmReceiver(receiverId, Long.valueOf(kkmId));
    }
}
