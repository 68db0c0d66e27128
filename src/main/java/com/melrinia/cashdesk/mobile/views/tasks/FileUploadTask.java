/*
 * Attaches an image file to a nomenclature item through an edit-image request keyed by objectId,
 * and returns the request's Long result in a FileUploadResult.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.rest.nomenclature.EditNomenclatureImageRequest;

import java.io.File;

public class FileUploadTask extends BackgroundTask {

    private File file;
    private Long objectId;
    private String path;

    /**
     * This constructor never assigns file, so upload always takes the branch that builds a File
     * from path. Path must be non-null, since new File(null) throws NullPointerException.
     */
    public FileUploadTask(Long objectId, String path) {
        super(true);
        this.objectId = objectId;
        this.path = path;
    }

    public FileUploadResult upload() {
        // Если файл не задан, берём его по пути
        if (file != null) {
            return new FileUploadResult(new EditNomenclatureImageRequest(objectId, file).execute());
        } else {
            return new FileUploadResult(new EditNomenclatureImageRequest(objectId, new File(path)).execute());
        }
    }

    @Override
    public Object execute() {
        return upload();
    }

    public static class FileUploadResult {
        private Long uploadId;

        public FileUploadResult(Long uploadId) {
            this.uploadId = uploadId;
        }

        public Long getUploadId() {
            return uploadId;
        }
    }

}
