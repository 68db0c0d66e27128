/*
 * Uploads a picture file and returns the id reported by the upload request, wrapped in a
 * FileIdResult; execute delegates to readId.
 */
package com.melrinia.cashdesk.mobile.views.tasks;

import com.melrinia.cashdesk.mobile.api.picture.UploadPictureRequest;

import java.io.File;

public class FileIdTask extends BackgroundTask {

    private File file;
    private String path;

    /**
     * Only file is assigned here and path keeps its default, so callers built this way go through
     * the first branch of readId.
     */
    public FileIdTask(File file) {
        super(true);
        this.file = file;
    }

    public FileIdResult readId() {
        // Если файл не задан, берём его по пути
        if (file != null) {
            return new FileIdResult(new UploadPictureRequest(file).execute());
        } else {
            return new FileIdResult(new UploadPictureRequest(new File(path)).execute());
        }
    }

    @Override
    public Object execute() {
        return readId();
    }

    public static class FileIdResult {
        private Long fileId;

        public FileIdResult(Long fileId) {
            this.fileId = fileId;
        }

        public Long getFileId() {
            return fileId;
        }
    }

}
