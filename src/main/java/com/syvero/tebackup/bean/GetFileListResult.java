package com.syvero.tebackup.bean;

/**
 * Reply of /file/list as the router hands it on: {code, message, data}.
 */
public class GetFileListResult {
    private int code;
    private String message;
    private FileInfoResult data;

    public int getCode() {
        return code;
    }

    public FileInfoResult getData() {
        return data;
    }
}
