package com.calsatec.module.utils.icloud.response;

/**
 * Reply of the file store to an upload: public url and file id once stored, and for a chunked
 * upload the offset reached and the upload's uuid.
 */
public class SCUploadResult {

    private String pubUrl;
    private String fileId;
    private long offset;
    private String uuid;

    public String getPubUrl() {
        return pubUrl;
    }

    public String getFileId() {
        return fileId;
    }

    public long getOffset() {
        return offset;
    }

    public String getUuid() {
        return uuid;
    }
}
