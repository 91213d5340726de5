package com.syvero.tcloud.bean;

/**
 * Data of POST /file/upload.
 */
public class FileUploadOutput {
}
