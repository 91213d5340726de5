/*
 * Carries one chunk of a chunked upload: values set one by one through setters, plus the chunk's
 * bytes kept apart from them. toGetMap turns the values into an ordered map of form fields, and
 * getBytes supplies the body. offset, uuid, sha256 and trace_reserve_mark share their names with
 * the fields ContinueTaskRecord keeps between runs.
 */
package com.calsatec.module.utils.icloud.request;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One chunk of a chunked upload: the form fields sent with it and its bytes.
 */
public class SCContinueUploadBean {

    private String pub;
    private String suffix;
    private String trace_reserve_mark;
    private long length;
    private long offset;
    private int currentSize;
    private String uuid;
    private String sha256;
    private String currentMD5;
    private boolean commit;
    private byte[] bytes;

    /**
     * The form fields (all but the bytes).
     */
    public Map<String, Object> toGetMap() throws IOException {
        // LinkedHashMap keeps insertion order, so the fields come out in the order they are
        // written here.
        Map<String, Object> map = new LinkedHashMap<>();
        // Null strings become "", so every key is always present with a value. The numbers and
        // commit are boxed and stay 0 or false when never set.
        map.put("pub", pub == null ? "" : pub);
        map.put("suffix", suffix == null ? "" : suffix);
        map.put("trace_reserve_mark", trace_reserve_mark == null ? "" : trace_reserve_mark);
        map.put("length", length);
        map.put("offset", offset);
        map.put("currentSize", currentSize);
        map.put("uuid", uuid == null ? "" : uuid);
        map.put("sha256", sha256 == null ? "" : sha256);
        map.put("currentMD5", currentMD5 == null ? "" : currentMD5);
        map.put("commit", commit);
        return map;
    }

    public void setPub(String pub) {
        this.pub = pub;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setTrace_reserve_mark(String trace_reserve_mark) {
        this.trace_reserve_mark = trace_reserve_mark;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setCurrentMD5(String currentMD5) {
        this.currentMD5 = currentMD5;
    }

    public void setCommit(boolean commit) {
        this.commit = commit;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
