/*
 * Uploads a picture file, compressed on construction, as a multipart part plus a plain-text name
 * for the current organization.
 */
package com.melrinia.cashdesk.mobile.api.picture;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;
import com.melrinia.cashdesk.mobile.util.ImageFiles;

import java.io.File;
import java.net.URLConnection;

import retrofit2.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadPictureRequest extends ClientRequest<Long> {

    private File pictureFile;

    public UploadPictureRequest(File pictureFile, boolean showProgress) {
        super(showProgress);
        this.pictureFile = ImageFiles.compressToLimit(pictureFile);
    }

    public UploadPictureRequest(File pictureFile) {
        this(pictureFile, false);
    }

    @Override
    protected Call<Long> createService() {

        // The one-part form exists only to yield an encoded file part; its content type is guessed
        // from the extension, so "a.jpg" gives image/jpeg.
        RequestBody requestBody = new MultipartBody
                .Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                        "file",
                        pictureFile.getName(),
                        RequestBody.create(
                                MediaType.parse(URLConnection.guessContentTypeFromName(pictureFile.getName())),
                                pictureFile
                        )
                )
                .build();
        // Part 0 is that file part; the file name is also sent as its own text/plain body.
        MultipartBody.Part body = ((MultipartBody) requestBody).part(0);
        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), pictureFile.getName());
        // The organization id comes from the current trade object when the call is built.
        return source
                .httpServiceApi()
                .uploadPicture(App.getInstance().getCurrentTradeObject().getOrganizationId(), body, name);
    }

}
