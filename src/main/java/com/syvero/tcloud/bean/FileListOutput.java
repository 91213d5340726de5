package com.syvero.tcloud.bean;

/**
 * Data of GET /file/list.
 */
public class FileListOutput {
}
