/*
 * Uploads a new image for a nomenclature item as a multipart form and returns the Long answer. The
 * file is compressed with ImageFiles.compressToLimit when the request is created, and the
 * compressed file is what gets sent. A 413 status gets its own message.
 */
package com.melrinia.cashdesk.mobile.rest.nomenclature;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.rest.ClientRequest;
import com.melrinia.cashdesk.mobile.util.ImageFiles;
import com.melrinia.cashdesk.mobile.horeca.R;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditNomenclatureImageRequest extends ClientRequest<Long> {

    private Long id;
    private File file;

    public EditNomenclatureImageRequest(Long id, File file) {
        super(false);
        this.id = id;
        // Compression runs in the constructor on the caller's thread, before any call is built,
        // and only the returned file is kept.
        this.file = ImageFiles.compressToLimit(file);
    }

    @Override
    protected retrofit2.Call<Long> createService() {
        // The builder makes a one-part form body named file, with its media type guessed from the
        // file name, and part(0) takes that single part back out.
        MultipartBody.Part body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file",
                        file.getName(),
                        RequestBody.create(
                                MediaType.parse(URLConnection.guessContentTypeFromName(file.getName())),
                                file))
                .build()
                .part(0);
        // The file name is also sent as a separate plain-text part next to the file part.
        RequestBody name = RequestBody
                        .create(MediaType.parse("text/plain"), file.getName());
        return source.httpServiceApi().editNomenclature(id, body, name);
    }

    @Override
    protected String getErrorMessage(int code) {
        switch (code) {
            // Status 413 gets its own nomenclature message, and every other code falls through to
            // the base-class text.
            case 413: return App.getInstance().getString(R.string.nomenclature_error_code_413_message);
        }
        return super.getErrorMessage(code);
    }

}
