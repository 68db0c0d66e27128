/*
 * Loads the profile as a UserInfoDto from getProfile, which takes no arguments, so the request
 * holds no state of its own.
 */
package com.melrinia.cashdesk.mobile.api.profile;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;

public class GetProfileRequest extends ClientRequest<UserInfoDto> {

    public GetProfileRequest() {
        super(false);
    }

    @Override
    protected Call<UserInfoDto> createService() {
        return source.httpServiceApi().getProfile();
    }
}
