package com.syvero.tebackup.bean;

import java.io.Serializable;

/**
 * One file of the backup cloud's /file/list: name "uid.cfs", upload time in seconds, type,
 * description and download url.
 */
public class FileInfo implements Serializable {
    private String name;
    private long uploadTime;
    private String fileType;
    private String description;
    private String url;

    public String getName() {
        return name;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getFileType() {
        return fileType;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
