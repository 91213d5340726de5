package com.syvero.tebackup.bean;

import java.util.List;

/**
 * Data of the backup cloud's /file/list.
 */
public class FileInfoResult {
    private List<FileInfo> infoList;

    public List<FileInfo> getInfoList() {
        return infoList;
    }
}
