package com.syvero.tupdateversion.bean;

/**
 * The newer version the version server offers: title, version name and download url.
 */
public class CheckVersionOutput {
    private String title;
    private String version;
    private String downloadUrl;

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
