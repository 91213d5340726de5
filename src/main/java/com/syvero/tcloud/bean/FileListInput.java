package com.syvero.tcloud.bean;

/**
 * Query of GET /file/list.
 */
public class FileListInput {
    private String currentPage;
    private String pageSize;
}
