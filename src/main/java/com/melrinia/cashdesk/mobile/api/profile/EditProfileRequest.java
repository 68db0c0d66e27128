/*
 * Sends the edited profile to editProfile and takes back only a raw response body, so no updated
 * UserInfoDto is parsed from the reply.
 */
package com.melrinia.cashdesk.mobile.api.profile;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;
import okhttp3.ResponseBody;

public class EditProfileRequest extends ClientRequest<ResponseBody> {

    private UserInfoDto profile;

    public EditProfileRequest(UserInfoDto profile) {
        super(false);
        this.profile = profile;
    }

    @Override
    protected Call<ResponseBody> createService() {
        return source.httpServiceApi().editProfile(profile);
    }
}
