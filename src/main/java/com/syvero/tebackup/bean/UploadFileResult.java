package com.syvero.tebackup.bean;

/**
 * Reply of /file/upload (or the download result) as the router hands it on: {code, message}.
 */
public class UploadFileResult {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }
}
