/*
 * Requests a picture's raw response body by its id.
 */
package com.melrinia.cashdesk.mobile.api.picture;

import com.melrinia.cashdesk.mobile.rest.ClientRequest;

import retrofit2.Call;
import okhttp3.ResponseBody;

public class GetPictureRequest extends ClientRequest<ResponseBody> {

    private String pictureId;

    public GetPictureRequest(String pictureId) {
        super(false);
        this.pictureId = pictureId;
    }

    @Override
    protected Call<ResponseBody> createService() {
        // Long.valueOf runs here rather than in the constructor, so an id that is not a number,
        // such as "abc", fails only when the call is built.
        return source.httpServiceApi().getPictureById(Long.valueOf(pictureId));
    }
}
