/*
 * Registers the current device with the server, sending whatever CommonUtils.buildDeviceInfo
 * produces and expecting a UserDeviceInfoDto back.
 */
package com.melrinia.cashdesk.mobile.api.registration;

import com.melrinia.cashdesk.client.bean.UserDeviceInfoDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;
import com.melrinia.cashdesk.mobile.util.CommonUtils;

import retrofit2.Call;

public class RegisterDeviceTask extends ClientRequest<UserDeviceInfoDto> {

    public RegisterDeviceTask() {
        super(false);
    }

    @Override
    protected Call<UserDeviceInfoDto> createService() {
        // With no getErrorMessage override, every error code uses ClientRequest's text.
        return source.httpServiceApi().registerDevice(CommonUtils.buildDeviceInfo());
    }

}
